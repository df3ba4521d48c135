package com.obrinix.makkahcompass;

/* The enum used to determine which salaat
 * */
public enum SalaatType {
    /**
     * These names match the prayer keys used for alarm_name extras.
     */
    FAJR,
    DHUHR,
    ASR,
    MAGHRIB,
    ISHA;
}
