/*
 * Converts between decimal degrees and degree-minute-second text, and formats a latitude/longitude
 * pair with hemisphere letters.
 */
package com.obrinix.makkahcompass;

public final class CoordinatesUtils {
	
	/**
	 * Truncates at each step: 10.75 gives 10, then 0.75*60 = 45 minutes, then 0 seconds. Expects
	 * non-negative input.
	 */
	public final static String decimalToDMS(double coord) {
		double mod = coord % 1;
		int intPart = (int)coord;

		String deg = String.valueOf(intPart);
		coord = mod * 60;
		mod = coord % 1;
		intPart = (int)coord;
		String minutes = String.valueOf(intPart);

		coord = mod * 60;
		intPart = (int)coord;
		String seconds = String.valueOf(intPart);

		return deg + "\u00BA," + minutes + "',"+ seconds +"\"";
	}
	/**
	 * Floors degrees and minutes; only "W" or "S" negate the result, so ("S", 33, 30, 0) gives
	 * -33.5.
	 */
	public final static double DMSToDecimal(String hemisphereOUmeridien, double degres, double minutes, double secondes) {
		double signe = 1.0;
		
		if (hemisphereOUmeridien.equals("W") || hemisphereOUmeridien.equals("S")) {
			signe = -1.0;
		}
		return signe * (Math.floor(degres) + Math.floor(minutes) / 60 + secondes/3600);
	}
	
	/**
	 * Zero latitude is labelled S and zero longitude W, since only positive values get N or E.
	 */
	public final static String coordinatesString (double latitude, double longitude) {
		final String northOrSouth;
		if (latitude > 0) {
			northOrSouth = "N";
		} else {
			northOrSouth = "S";
		}
		final String eastOrWest;
		if (longitude > 0) {
			eastOrWest = "E";
		} else {
			eastOrWest = "W";
		}

		return northOrSouth + " " + decimalToDMS(Math.abs(latitude))
		+ " - " + eastOrWest + " "+ decimalToDMS(Math.abs(longitude));
	}	
}
