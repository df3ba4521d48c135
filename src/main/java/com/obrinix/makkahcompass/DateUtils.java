/*
 * Formats a Date as Gregorian text (two-digit day, US abbreviated month, year) and as Hijri text
 * via Joda-Time's Islamic chronology.
 */
package com.obrinix.makkahcompass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;

public final class DateUtils {
	private final static SimpleDateFormat formatterGregorian = new SimpleDateFormat("dd MMM y", Locale.US);
		
	public static String dateToStringGregorian(Date date)
	  {
	    return formatterGregorian.format(date);
	  }	
	
    public static String dateToStringHijri(Date date)
    {
      String[] monthNames = { "Muharram", "Safar", "Rabi I", "Rabi II", 
        "Jumada I", "Jumada II", "Rajab", "Sha'ban", 
        "Ramadan", "Shawwal", "Dhu al-Qa'da", "Dhu al-Hijja" };     
      // The instant is reread in IslamicChronology, which gives the Hijri day, a month from 1 to
      // 12 and the year; the month minus one indexes monthNames.
      DateTime hijriDate = new DateTime(date.getTime(), GregorianChronology.getInstance()).withChronology(IslamicChronology.getInstance());
      return hijriDate.getDayOfMonth() + " " + monthNames[(hijriDate.getMonthOfYear() - 1)] + " " +hijriDate.getYear();
    }
}
