/*
 * Formats millisecond timestamps as short date strings, returning "" for a timestamp of 0. Each
 * call builds its own SimpleDateFormat with the default locale and time zone.
 */
package ixretec.applicaiton.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    // 根据时间戳返回日期（M月dd日），时间戳为0时返回空串
    public static String getDate(long timeStamp) {
        String dateString;
        if (timeStamp == 0) {
            dateString = "";
        } else {
            Date date = new Date(timeStamp);
            // "M" leaves the month unpadded while "dd" pads the day, so month 3, day 5 gives
            // "3月05日".
            SimpleDateFormat sdf = new SimpleDateFormat("M月dd日");
            dateString = sdf.format(date);
        }
        return dateString;
    }

    // 根据时间戳返回带年份的日期（y年M月dd日）
    public static String getDateWithYear(long timeStamp) {
        String dateString;
        if (timeStamp == 0) {
            dateString = "";
        } else {
            Date date = new Date(timeStamp);
            // A single "y" formats the full year number.
            SimpleDateFormat sdf = new SimpleDateFormat("y年M月dd日");
            dateString = sdf.format(date);
        }
        return dateString;
    }

    // 根据时间戳返回以点分隔的日期（y.M.dd）
    public static String getDateWithYearInDot(long timeStamp) {
        String dateString;
        if (timeStamp == 0) {
            dateString = "";
        } else {
            Date date = new Date(timeStamp);
            // This gives the same fields as above with dots between them, so month 3, day 5 ends
            // in "3.05".
            SimpleDateFormat sdf = new SimpleDateFormat("y.M.dd");
            dateString = sdf.format(date);
        }
        return dateString;
    }
}
