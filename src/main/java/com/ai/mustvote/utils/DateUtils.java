/*
 * Formats and parses dates for display and for server sync. getTimeAgo turns an epoch-millisecond
 * time into a short label: a relative phrase within two minutes, a clock time on the same calendar
 * day, or formatDate otherwise. formatDate omits the year when it matches the current one. Every
 * pattern uses Locale.US, so month names stay English whatever the device locale.
 */
package com.ai.mustvote.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public static String getTimeAgo(long timeToConvert) {
        //make sure that time<=now
        long time=timeToConvert;
        long now = (new Date()).getTime();
        Calendar currentCal = Calendar.getInstance();
        Calendar propertyCal = Calendar.getInstance();
        propertyCal.setTimeInMillis(time);
        String dateAgo = null;
        // Future times, zero and negative values skip every branch and return null.
        if (time<= now && time>0) {
            final long diff = now - time;//how much time has passed
            // Example: a diff of 90,000 ms is not under 60,000 but is under 120,000, so it yields
            // "a min ago".
            if (diff < MINUTE_MILLIS) {
                dateAgo= "just now";
            } else if (diff < 2 * MINUTE_MILLIS) {
                dateAgo= "a min ago";
            }else {
                // Both Calendars come from getInstance, so the day, month and year are compared in
                // the device's default time zone.
                if (currentCal.get(Calendar.DAY_OF_MONTH) == propertyCal.get(Calendar.DAY_OF_MONTH) && currentCal.get(Calendar.MONTH) == propertyCal.get(Calendar.MONTH) && currentCal.get(Calendar.YEAR) == propertyCal.get(Calendar.YEAR))////same day
                    dateAgo= new SimpleDateFormat("HH:mm",Locale.US).format(new Date(timeToConvert));
                else
                    dateAgo=formatDate(new Date(timeToConvert));
            }
        }
        return dateAgo;
    }
    /*
     * date like 10 Jan
     */
    public static String formatDate(Date date){
        SimpleDateFormat targetDateFormat;
        // getYear counts years since 1900, but comparing two such values still shows whether both
        // dates fall in the same year.
        if(new Date().getYear()==date.getYear())
            targetDateFormat = new SimpleDateFormat("dd MMM",Locale.US);
        else//if not the same year
            targetDateFormat = new SimpleDateFormat("dd MMM,yyyy",Locale.US);

        return  targetDateFormat.format(date);
    }
    /*
     * date like 10 Jan,2014
     */
    public static String formatDateWithYear(Date date){
        SimpleDateFormat targetDateFormat = new SimpleDateFormat("dd MMM,yyyy",Locale.US);
        return  targetDateFormat.format(date);
    }
    /**
     * The format of the sync times sent to the server: UTC, as the 'Z' says, with ASCII digits
     * whatever the selected language.
     */
    public static SimpleDateFormat getSyncDateFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }
    /*
     * get date in format dd/MM/yyyy and convert back to date
     */
    public static Date fromString(String date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
        Date d=null;
        try {
            // On a ParseException the trace is printed and null is returned, so callers must check
            // for null.
            d = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }
}
