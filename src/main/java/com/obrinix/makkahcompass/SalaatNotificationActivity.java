/*
 * Shows the alarm screen for one prayer: onCreate reads the "alarm_name" extra to pick the title
 * text, adds a bottom banner ad, starts a short vibration, waits 400 ms and then plays the bundled
 * azan audio once. onStart binds to SalaatNotificationService through the application context, and
 * the connection callback asks the service to schedule the following alarm, so each showing of
 * this screen sets the next prayer's alarm. The Stop button and onDestroy share mMediaPlayer,
 * which playAzan creates before either can run; onDestroy also destroys the ad and unbinds when
 * mBound is true.
 */
package com.obrinix.makkahcompass;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

public class SalaatNotificationActivity extends BaseActivity implements AdListener {

    public static final String TAG = "SalaatNotificationActivity";

    /**
     * Set true only in onServiceConnected, and false on disconnect or after unbinding, so
     * onDestroy unbinds at most once.
     */
    boolean mBound = false;

    private Button mStopButton;
    /**
     * Created in playAzan during onCreate, so it is non-null by the time the Stop button or
     * onDestroy use it, even when preparing the audio failed.
     */
    private MediaPlayer mMediaPlayer;
    // Ad
    private AdView adView;
    private SalaatNotificationService mNotificationService;
    private TextView mTextSalaatTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.salaat_notification);

        Bundle extras = getIntent().getExtras();
        // Expected to be FAJR, DHUHR, ASR, MAGHRIB or ISHA, the names the service puts on its
        // alarm.
        String prayerTitle = extras.getString("alarm_name");

        setSalaatTimeText(prayerTitle);

        mStopButton = findViewById(R.id.buttonStop);
        mStopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // stop leaves the player stopped, and the button is then hidden, so it can't be
                // pressed again; onDestroy calls stop only if it is still playing.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }

                mStopButton.setVisibility(View.INVISIBLE);

            }
        });

        loadAds();
        vibrate();

        // The vibration runs asynchronously, so this pause on the main thread lets the audio begin
        // just as the first 200 ms pulse of the pattern ends.
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        playAzan();
    }

    // Manage text views
    private void setSalaatTimeText(String prayerTitle) {
        mTextSalaatTime = findViewById(R.id.textSalaatTime);
        // Any other name leaves the text view as the layout set it.
        if (prayerTitle.equals("FAJR")) {
            mTextSalaatTime.setText(getString(R.string.fajr));
        }
        else if (prayerTitle.equals("DHUHR")) {
            mTextSalaatTime.setText(getString(R.string.dhuhr));
        }
        else if (prayerTitle.equals("ASR")) {
            mTextSalaatTime.setText(getString(R.string.asr));
        }
        else if (prayerTitle.equals("MAGHRIB")) {
            mTextSalaatTime.setText(getString(R.string.maghrib));
        }
        else if (prayerTitle.equals("ISHA")) {
            mTextSalaatTime.setText(getString(R.string.isha));
        }
    }

    // Load ads
    private void loadAds() {
        // Create an ad banner.
        adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
        // This activity receives the ad callbacks, all of which are empty below.
        adView.setAdListener(this);

        // Position the ad banner at the bottom of the screen and add it to the layout.
        RelativeLayout layout = findViewById(R.id.alarm_layout);
        RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(adView, adsParams);

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = getKeywordsRequest();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Bind to SalaatNotificationService
        Intent intent = new Intent(this, SalaatNotificationService.class);
        // Binding through the application context means unbindService in onDestroy must use the
        // application context too, as it does; BIND_AUTO_CREATE creates the service if it isn't
        // running.
        getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // Bound to SalaatNotificationService, cast the IBinder and get the service instance
            SalaatNotificationService.SalaatNotificationServiceBinder binder = (SalaatNotificationService.SalaatNotificationServiceBinder) service;
            // The cast holds only when the service runs in this process and returns its
            // SalaatNotificationServiceBinder from onBind.
            mNotificationService = binder.getService();
            mBound = true;

            Log.d(TAG, "Service Connected!");

            // The alarm that opened this screen is no longer ahead of now, so the service picks
            // the next enabled prayer instead.
            mNotificationService.ScheduleNextAlarm();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the service's process is lost, not on a normal unbind.
            mBound = false;
            Log.d(TAG, "Service Disconnected!");
        }
    };

    // Vibrate the device
    private void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The first value is the delay before starting, then on and off times alternate: wait 200
        // ms, buzz 200, pause 200, buzz 200, pause 400, 1200 ms in all; -1 means the pattern does
        // not repeat.
        long[] pattern = {200, 200, 200, 200, 400};
        v.vibrate(pattern, -1);
    }

    // Play Azan
    private void playAzan() {
        mMediaPlayer = new MediaPlayer();
        try {
            // An android.resource URI naming the raw resource azan in this package; prepare loads
            // it synchronously before start.
            mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://com.obrinix.makkahcompass/raw/azan"));
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            // Any failure is only printed, so no audio plays, but mMediaPlayer still holds an
            // object for later calls.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop the azan
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // Release comes after stop and frees the player, so nothing may use it after this point.
        mMediaPlayer.release();
        adView.destroy();

        // Unbind from the service
        if (mBound) {
            getApplicationContext().unbindService(mConnection);
            mBound = false;
        }
    }

    // AdListeners - Start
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
    // AdListeners - End

}
