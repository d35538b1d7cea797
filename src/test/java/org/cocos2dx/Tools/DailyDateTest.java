/*
 * Checks that today's DailyDate matches java.time's local date and survives a round trip through
 * its string form with zero days between. Also checks day counting across February's end and that
 * null or junk parses to null.
 */
package org.cocos2dx.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;

import org.cocos2dx.Tools.DailyChallengeArchive.DailyDate;
import org.junit.Test;

public class DailyDateTest
{
    @Test
    public void todayRoundTripsAndDaysAreCountedAcrossAMonthEnd()
    {
        DailyDate today = new DailyDate();
        assertEquals(LocalDate.now().toString(), today.toParsableString());
        assertEquals(0, today.getDaysSince(DailyDate.parseFromString(today.toParsableString())));

        DailyDate march2 = DailyDate.parseFromString("2026-03-02");
        DailyDate february27 = DailyDate.parseFromString("2026-02-27");
        // 2026 is not a leap year, so February 27 to March 2 passes through the 28th, the 1st and
        // the 2nd: three days.
        assertEquals(3, march2.getDaysSince(february27));
        assertEquals(-3, february27.getDaysSince(march2));
    }

    @Test
    public void parsingNullOrJunkGivesNull()
    {
        assertNull(DailyDate.parseFromString(null));
        assertNull(DailyDate.parseFromString("not a date"));
    }
}
