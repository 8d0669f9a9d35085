/* Stand-in for MagicIndicator's PositionData (not served here): where one tab sits in the tab row,
 * its whole width and the width of its content (text). */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;

    public int centerX() {
        return (left + right) / 2;
    }
}
