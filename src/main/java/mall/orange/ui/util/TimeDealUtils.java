/*
 * Formats a count of seconds as countdown text. formartTimes pads hours, minutes and seconds to
 * two digits, while the day count is left unpadded. The four public methods split the seconds the
 * same way and differ only in layout: a day-prefixed string, a {day, hour, minute, second} array,
 * an hours:minutes:seconds string whose hours can pass 23, and a string that grows from mm:ss to
 * hh:mm:ss to a day-prefixed form.
 */
package mall.orange.ui.util;

public class TimeDealUtils {

    /**
     * 将秒级的时间转换为 ****天**:**:**格式
     * @param stime 秒
     */
    public static String getDurationInString(int stime) {
        // For example, 3725 gives "0天01:02:05" and 90061 gives "1天01:01:01". The first branch has
        // no lower bound, so a negative input such as -5 gives "0天00:00:0-5".
        String timeString ;

        if (stime < 60) { // 小于1分钟
            timeString = "0天" + "00:00:"+ formartTimes(stime);
        } else if (stime < 3600) { // 小于1小时
            timeString = "0天" + "00:" + formartTimes(stime / 60 ) + ":" + formartTimes(stime % 60);
        } else if (stime < 86400 ) { // 小于1天
            long hour = stime / 3600 ;
            long minute = (stime % 3600) / 60 ;
            timeString = "0天" + formartTimes(hour) + ":" + formartTimes(minute) + ":" +formartTimes(stime % 60);
        } else { // 大于1天
            long day = stime / 86400 ;
            long hour = (stime % 86400) / 3600 ;
            // stime % 3600 yields the same minute as (stime % 86400) % 3600, because 86400 is a
            // multiple of 3600.
            long minute = (stime % 3600) / 60 ;
            long second = stime % 60 ;
            timeString = day + "天" + formartTimes(hour) + ":" + formartTimes(minute) + ":" +formartTimes(second);
        }

        return timeString ;
    }

    /**
     * 将秒级的时间转换为 {天, 时, 分, 秒} 数组
     * @param stime 秒
     */
    public static String[] getStringArrayInDuration(int stime) {
        // Uses the same split as getDurationInString but keeps the parts separate, e.g. 59 gives
        // {"0","00","00","59"}.
        String[] time_day_format;
        if (stime < 60) { // 小于1分钟
            time_day_format = new String[]{"0","00","00",formartTimes(stime)};
        } else if (stime < 3600) { // 小于1小时
            time_day_format = new String[]{"0","00",formartTimes(stime / 60),formartTimes(stime % 60)};
        } else if (stime < 86400 ) { // 小于1天
            long hour = stime / 3600 ;
            long minute = (stime % 3600) / 60 ;
            time_day_format = new String[]{"0",formartTimes(hour) ,formartTimes(minute),formartTimes(stime % 60)};
        } else { // 大于1天
            long day = stime / 86400 ;
            long hour = (stime % 86400) / 3600 ;
            long minute = (stime % 3600) / 60 ;
            long second = stime % 60 ;
            time_day_format = new String[]{day+"",formartTimes(hour),formartTimes(minute),formartTimes(second)};
        }

        return time_day_format ;
    }

    /**
     * 将秒级的时间转换为 时:分:秒 格式
     * @param stime 秒
     */
    public static String getMinuteSecondsStringNoDay(int stime) {
        String  timestime;
        // Zero and negative inputs both give "00:00:00". Hours are not capped at 23, e.g. 90000
        // gives "25:00:00".
        if(stime<=0){
            timestime ="00:00:00";
        }else if(stime<60){//刚好是 00：00：ss
            timestime = "00:00:" + formartTimes(stime);
        }else if(stime < 60*60){//刚好是 00：mm:ss
            timestime = "00:" +formartTimes(stime/60)+":" + formartTimes(stime%60);
        }else {//刚好是 HH:mm:ss
            long hour = stime/3600 ;
            long minute = (stime%3600)/60;
            timestime = formartTimes(hour)+":"+formartTimes(minute)+":"+formartTimes(stime % 60);
        }
        return  timestime;
    }

    /**
     * 将秒级的时间转换为 分:秒、时:分:秒 或 天时:分:秒 格式
     * @param stime 秒
     */
    public static String getMinuteSecondsString(int stime) {
        String  timestime;
        // The width grows with the value: 125 gives "02:05", 3725 gives "01:02:05", and 90061
        // gives "1天01:01:01".
        if(stime<=0){
            timestime ="00:00";
        }else if(stime<60){//刚好是 00：ss
            timestime =  "00:" + formartTimes(stime);
        }else  if (stime < 60*60) { // 小于1小时
            timestime =  formartTimes(stime / 60) + ":" + formartTimes(stime % 60);
        } else if (stime < 86400 ) { // 小于1天
            long hour = stime / 3600 ;
            long minute = (stime % 3600) / 60 ;
            timestime =  formartTimes(hour) + ":" + formartTimes(minute) + ":" +formartTimes(stime % 60);
        } else { // 大于1天
            long day = stime / 86400 ;
            long hour = (stime % 86400) / 3600 ;
            long minute = (stime % 3600) / 60 ;
            long second = stime % 60 ;
            timestime = day + "天" + formartTimes(hour) + ":" + formartTimes(minute) + ":" +formartTimes(second);
        }
        return  timestime;
    }

    private static  String formartTimes(long time) {
        // Only values below 10 get a leading zero, so 100 stays "100" and a negative value such as
        // -5 becomes "0-5".
        if(time<10){
            return "0"+time;
        }else {
            return time+"";
        }
    }

}
