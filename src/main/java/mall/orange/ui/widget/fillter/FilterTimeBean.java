/*
 * Plain data for one time-filter option: its type key, display title, begin and end bounds, and a
 * selection flag that FilterTimeAdapterV renders.
 */
package mall.orange.ui.widget.fillter;

public class FilterTimeBean  {
    public int id;
    public String timeType;
    public String timeTypeTitle;
    public String begin;
    public String end;
    public boolean isSelected;


    /**
     * Leaves every string field null.
     */
    public FilterTimeBean(){

    }
    public FilterTimeBean(String timeType, String timeTypeTitle,String begin, String end,boolean isSelected) {
        this.timeType = timeType;
        this.timeTypeTitle = timeTypeTitle;
        this.begin = begin;
        this.end = end;
        this.isSelected = isSelected;
    }

}
