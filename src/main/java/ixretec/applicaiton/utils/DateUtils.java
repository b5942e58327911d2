/*
 * Reads the current local time from Calendar and formats parts of it; none of the fields are
 * zero-padded.
 */
package ixretec.applicaiton.utils;

import java.util.Calendar;

/**
 * DateUtils
 */

public class DateUtils {

    public static String getDate(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 below.
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int second = calendar.get(Calendar.SECOND);

        String result= year+"年"+(month+1)+"月"+dayOfMonth+"日"+hour+"时"+minute+"分"+second+"秒";
        return result;
    }

    public static String getDayDate(){
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int second = calendar.get(Calendar.SECOND);
        // Fields are not padded, e.g. the 5th at 14:07:09 gives "5-14-7-9".
        String result = ""+dayOfMonth+"-"+hour+"-"+minute+"-"+second;
        return result;
    }

    public static int getDay() {
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return dayOfMonth;
    }

    public static boolean isZeroInDay() {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int second = calendar.get(Calendar.SECOND);

        // All three fields are non-negative, so the sum is zero only during the single second
        // 00:00:00.
        return (hour+minute+second) == 0;
    }
}
