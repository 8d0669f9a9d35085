/*
 * A mutable holder for a filter choice: time type and title, start and end times with their
 * display strings, a keyword and an index.
 */
package mall.orange.ui.widget.fillter;

public class AutoConverChooseObject {
    public String timeType = "";
    public String timeTypeTitle = "";
    public String startTime = "";
    public String endTime = "";
    public String startTimeStr ="";
    public String endTimeStr ="";
    public String keyword = "";
    public int index;
    public AutoConverChooseObject() {
        super();
    }
}
