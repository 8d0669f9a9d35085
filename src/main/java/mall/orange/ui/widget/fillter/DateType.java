package mall.orange.ui.widget.fillter;

/**
 *
 * 日期的类型
 */
public class DateType {

	/** 今天 */
    public static final String TYPE_TODAY = "today";
    /** 昨天 */
    public static final String TYPE_YESTERDAY = "yesterday";
    /** 本周 */
    public static final String TYPE_CURRENT_WEEK = "current_week";
    /** 本月 */
    public static final String TYPE_CURRENT_MONTH = "current_month";
    
    /** 累计 */
    public static final String TYPE_TOTAL = "total";
}
