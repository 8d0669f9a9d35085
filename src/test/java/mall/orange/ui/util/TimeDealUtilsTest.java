/*
 * Checks the countdown texts that TimeDealUtils builds from a count of seconds. The pay countdown
 * widens from minutes:seconds to hours, then to a day prefix. The duration helpers split 90061 s
 * (86400 + 3600 + 60 + 1) into 1 day, 1 hour, 1 minute and 1 second.
 */
package mall.orange.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The countdown texts of the pay page and the order lists. */
public class TimeDealUtilsTest {

    @Test
    public void payCountdownGrowsWithTheValue() {
        assertEquals("00:00", TimeDealUtils.getMinuteSecondsString(0));
        assertEquals("00:09", TimeDealUtils.getMinuteSecondsString(9));
        assertEquals("59:59", TimeDealUtils.getMinuteSecondsString(3599));
        // 3600 is the first value that gets an hours field; 3599 still fits in minutes:seconds.
        assertEquals("01:00:00", TimeDealUtils.getMinuteSecondsString(3600));
        assertEquals("1天00:00:00", TimeDealUtils.getMinuteSecondsString(86400));
    }

    @Test
    public void durationsSplitIntoDaysHoursMinutesSeconds() {
        assertEquals("1天01:01:01", TimeDealUtils.getDurationInString(90061));
        assertArrayEquals(new String[]{"1", "01", "01", "01"}, TimeDealUtils.getStringArrayInDuration(90061));
        // Without a day field, the day is folded into the hours: 24 + 1 gives 25.
        assertEquals("25:01:01", TimeDealUtils.getMinuteSecondsStringNoDay(90061));
        // A negative count shows all zeros.
        assertEquals("00:00:00", TimeDealUtils.getMinuteSecondsStringNoDay(-5));
    }
}
