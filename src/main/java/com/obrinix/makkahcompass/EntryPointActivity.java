/*
 * Home screen: inflates the main layout, wires the info, store and social buttons, and adds a
 * bottom banner loaded with the base class's keyword request. After creation, a shared-preferences
 * flag gates a one-time welcome dialog. Every resume enables the map button only while a network
 * or GPS provider is on.
 */
package com.obrinix.makkahcompass;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class EntryPointActivity extends BaseActivity implements AdListener, View.OnClickListener {
	private AdView adView;
	private Context mCtx;
	private ImageButton infoButton;
	private ImageButton alcoranButton;
	private ImageButton mapButton;
	private ImageButton facebookButton;
	/**
	 * Set by showFirstRunDialog and dismissed by onClick; it is null until the dialog has been
	 * shown.
	 */
	Dialog dialog;
	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.main);
		
		// Kept so the anonymous click listeners can build intents from the activity context.
		mCtx = this;
		loadView();
	}


	private void loadView() {
		infoButton = findViewById(R.id.main_info_button);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent infoActivityIntent = new Intent(mCtx, InfoActivity.class);
				startActivity(infoActivityIntent);
			}
		});
		
		alcoranButton = findViewById(R.id.alcoran_link);
		alcoranButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,
				        Uri.parse("market://details?id=com.obrinix.alcoran"));
				startActivity(i);
			}
		});
		
		facebookButton = findViewById(R.id.facebook_link);
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = getOpenFacebookIntent(mCtx);
				startActivity(i);
			}
		});
		
		loadAds();
	}
	
	/**
	 * Probes for the social app's package: if getPackageInfo finds it, returns an intent for an
	 * app profile URI; if the lookup throws because the package is absent, falls back to a browser
	 * page intent.
	 */
	public static Intent getOpenFacebookIntent(Context context) {
		 
		  try {
		    context.getPackageManager()
		        .getPackageInfo("com.facebook.katana", 0); 
		    return new Intent(Intent.ACTION_VIEW,
		        Uri.parse("fb://profile/000000000000000"));           
		  } catch (Exception e) {
		    return new Intent(Intent.ACTION_VIEW, 
		        Uri.parse("https://www.facebook.com/ExampleAppPage"));
		  }
		}
	
	/**
	 * The banner is added to main_layout, aligned to the parent's bottom, before the request
	 * loads; this activity receives its ad events.
	 */
	private void loadAds() {
		adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.setAdListener(this);
		final RelativeLayout layout = findViewById(R.id.main_layout);
	    final RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(adView, adsParams);
		AdRequest adRequest = getKeywordsRequest();
		adView.loadAd(adRequest);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the banner's resources before the activity itself is torn down.
		adView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {	
		super.onPostCreate(savedInstanceState);
		// The flag defaults to true, so the dialog shows on the first launch; writing false right
		// after showing it keeps later launches from showing it again.
		boolean firstrun = getSharedPreferences("MAKKAHCOMPASS", MODE_PRIVATE).getBoolean("firstrun", true);
		
		if (firstrun){
		    showFirstRunDialog();
		    getSharedPreferences("MAKKAHCOMPASS", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
		}
	}

	private void showFirstRunDialog()  {
	        dialog = new Dialog(this);
	        dialog.setContentView(R.layout.firstrunpopup);
	        dialog.setTitle(R.string.app_name);
	        
	        final ImageView img = dialog.findViewById(R.id.imageView1);
	        
	        // Tapping the image opens the donation URL from Constants through a browsable VIEW
	        // intent.
	        img.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	               	Intent intent = new Intent();
	                	intent.setAction(Intent.ACTION_VIEW);
	                	intent.addCategory(Intent.CATEGORY_BROWSABLE);
	                	intent.setData(Uri.parse(Constants.paypalDonationUrl));
	                	startActivity(intent);
	            }
	        });
	        
	        final Button okButton = dialog.findViewById(R.id.close);
	        // The close button reports to this activity's onClick, which dismisses the dialog.
	        okButton.setOnClickListener(this);
	        
	        dialog.show();
	}
    
	@Override
	public void onClick(View v) {
		// Only the first-run dialog's close button is registered to this listener.
		dialog.dismiss();
	}
	
	/**
	 * Ad events are received but need no handling here.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
	}
	
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}
	
	@Override
	public void onLeaveApplication(Ad ad) {
	}
	
	@Override
	public void onPresentScreen(Ad ad) {
	}
	
	@Override
	public void onReceiveAd(Ad ad) {
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so turning location providers on or off in settings and coming
		// back updates the map button.
		setMapButtonVisibility();
		super.onResume();
	}

	private void setMapButtonVisibility() {
		final LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// getting network status
		final boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// getting GPS status
		final boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);		
		
		mapButton = findViewById(R.id.ep_map_button);
		mapButton.setEnabled(network_enabled || gps_enabled);
	}
}
