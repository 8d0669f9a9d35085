/*
 * Holds the bookable-time reply: a notice text plus a list of days, each with its display label
 * and its time slots. Only TimeBean.choose is writable, so a selection is kept on the slot objects
 * themselves.
 */
package mall.orange.home.entity;

import java.util.List;

/**
 * 服务可预约时间：提示语和往后几天，每天若干时段（disabled 为 1 表示约满）
 */
public class TimeBeanConvert {

    private String notice;
    private List<DateBean> date;

    public String getNotice() {
        return notice;
    }

    public List<DateBean> getDate() {
        return date;
    }

    public static class DateBean {

        private String date_format_zh;//如 "06月01日 明天 "
        private List<TimeBean> time;

        public String getDate_format_zh() {
            return date_format_zh;
        }

        public List<TimeBean> getTime() {
            return time;
        }

        public static class TimeBean {

            private String str;//如 "10:00-12:00"
            private String time_start;
            private String time_end;
            /**
             * disabled is an int, so a missing flag reads as 0 and the slot counts as open.
             */
            private int disabled;
            /**
             * Not part of the reply, so it starts false on every parse, and a fresh reply drops
             * any earlier selection.
             */
            private boolean choose;//本地选中态

            public String getStr() {
                return str;
            }

            public String getTime_start() {
                return time_start;
            }

            public String getTime_end() {
                return time_end;
            }

            public int getDisabled() {
                return disabled;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }
    }
}
