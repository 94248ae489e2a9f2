/*
 * These helpers turn epoch-millisecond timestamps into text. formatRelativeTime gives a relative
 * label for recent times and a date for older ones. The other methods apply fixed patterns in the
 * device's default time zone. Each call creates its own SimpleDateFormat, so the methods share no
 * state.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * @param changeTime 要显示的时间
     */
    public static String formatRelativeTime(long changeTime) {

        int temp;
        String result = "";

        // The current time is formatted and parsed back, which drops its milliseconds before the
        // difference is taken.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String today = "";
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        today = df.format(curDate);
        try {
            curDate = df.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The gap is in whole seconds, cast to int. A timestamp in the future gives a negative
        // value and takes the first branch.
        temp = (int) ((curDate.getTime() - changeTime) / 1000);
        if (temp < 60) {
            result = "刚刚";
        } else if ((temp /= 60) < 60) {
            result = temp + "分钟前";
        } else if ((temp /= 60)<1){
            result = "半小时前";
        } else if ((temp) < 24) {
            result = temp + "小时前";
        } else if ((temp /= 24) < 3) {
            result = temp + "天前";
        } else if ((int) ((curDate.getTime() - changeTime) / 1000) > 259200) {
            result = formatDate(changeTime);
        }

        return result;
    }

    /**
     * 将长时间格式时间转换为字符串 yyyy.MM.dd HH:mm
     */
    public static String formatDateMinute(long dateDate) {
        SimpleDateFormat sdf2 = new SimpleDateFormat(
                "yyyy.MM.dd HH:mm");
        Date date = new Date(dateDate);
        return sdf2.format(date);
    }

    /**
     * 将长时间格式时间转换为字符串 yyyy.MM.dd HH:mm:ss
     */
    public static String formatDateSecond(long dateDate) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(dateDate));
    }

    /**
     * 将长时间格式时间转换为字符串 yyyy.MM.dd
     */
    public static String formatDate(long dateDate) {
        SimpleDateFormat sdf2 = new SimpleDateFormat(
                "yyyy.MM.dd");
        Date date = new Date(dateDate);
        return sdf2.format(date);
    }


    /**
     * 将长时间格式时间转换为字符串 HH:mm
     */
    public static String formatTime(long dateDate) {
        SimpleDateFormat sdf2 = new SimpleDateFormat(
                "HH:mm");
        Date date = new Date(dateDate);
        return sdf2.format(date);
    }


    /**
     * 将长时间格式时间转换为字符串 yyyy.MM.dd HH:mm
     */
    public static String formatDateMinuteAlt(long dateDate) {
        SimpleDateFormat sdf2 = new SimpleDateFormat(
                "yyyy.MM.dd HH:mm");
        Date date = new Date(dateDate);
        return sdf2.format(date);
    }

}
