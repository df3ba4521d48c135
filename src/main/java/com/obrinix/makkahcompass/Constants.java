/*
 * Shared fixed values: a target latitude and longitude in decimal degrees, and the donation URL
 * used by EntryPointActivity.
 */
package com.obrinix.makkahcompass;

public class Constants {
	
	public static float laMecaLatitude  = 21.4225f;
	public static float laMecaLongitude = 39.82611f;	
	public static String paypalDonationUrl = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_HOSTED_BUTTON_ID";
}
