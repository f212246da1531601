/*
 * Calls the cbdatetime static methods directly, wrapping text in cbstring through s, and checks
 * the val of each result. Dates are written day/month/year with two-digit fields. Invalid or
 * malformed input gives the text null or the number -1, as these cases show.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class DateTimeTest {
    static cbstring s(String v) {
        return new cbstring(v);
    }

    @Test
    void stringToDateChecksTheCalendar() {
        // A leap day is accepted in a year divisible by 4, including one divisible by 400. It is
        // refused in other years and in a century year not divisible by 400. An impossible day, a
        // month over 12, or a single-digit field also gives null; valid dates return as yyyymmdd.
        assertEquals("20240229", cbdatetime.stringToDate(s("29/02/2024")).val);
        assertEquals("20000229", cbdatetime.stringToDate(s("29/02/2000")).val);
        assertEquals("null", cbdatetime.stringToDate(s("29/02/2023")).val);
        assertEquals("null", cbdatetime.stringToDate(s("29/02/1900")).val);
        assertEquals("null", cbdatetime.stringToDate(s("31/04/2024")).val);
        assertEquals("null", cbdatetime.stringToDate(s("10/13/2024")).val);
        assertEquals("null", cbdatetime.stringToDate(s("1/2/2024")).val);
        assertEquals(29, cbdatetime.getNbJoursMois(s("01/02/2024")).val);
        assertEquals(-1, cbdatetime.getNbJoursMois(s("01-02-2024")).val);
    }

    @Test
    void namesOfDaysAndMonths() {
        assertEquals("Samedi", cbdatetime.getNomJour(s("12/12/2026")).val);
        assertEquals("Dimanche", cbdatetime.getNomJour(s("13/12/2026")).val);
        assertEquals("Decembre", cbdatetime.getNomMois(s("12/12/2026")).val);
        assertEquals("null", cbdatetime.getNomJour(s("32/12/2026")).val);
        // A 14-digit yyyyMMddHHmmss stamp is shown with a three-letter day name.
        assertEquals("Sam 12/12/2026 10:30:00", cbdatetime.stampToString(s("20261212103000")).val);
    }

    @Test
    void differencesAndComparisons() {
        // diffDate gives a positive count whichever date comes first, and both cases include a
        // leap day. diffDateMois counts 4 months between November and March in either order,
        // whatever the days.
        assertEquals(2, cbdatetime.diffDate(s("01/03/2024"), s("28/02/2024")).val);
        assertEquals(366, cbdatetime.diffDate(s("01/01/2024"), s("01/01/2025")).val);
        assertEquals(-1, cbdatetime.diffDate(s("01/03/2024"), s("x")).val);
        assertEquals(4, cbdatetime.diffDateMois(s("15/03/2024"), s("20/11/2023")).val);
        assertEquals(4, cbdatetime.diffDateMois(s("20/11/2023"), s("15/03/2024")).val);
        assertEquals(-1, cbdatetime.diffDateMois(s("20/11/2023"), s("x")).val);
        assertEquals("<", cbdatetime.compareDate(s("31/12/2023"), s("01/01/2024")).val);
        assertEquals(">", cbdatetime.compareDate(s("02/01/2024"), s("01/01/2024")).val);
        assertEquals("=", cbdatetime.compareDate(s("01/01/2024"), s("01/01/2024")).val);
        assertEquals("null", cbdatetime.compareDate(s("32/01/2024"), s("01/01/2024")).val);
        assertEquals("null", cbdatetime.compareDate(s("01/01/2024"), s("x")).val);
        // The default zone is switched to one with daylight saving, so the two days straddle its
        // spring clock change. It is restored in finally so later tests keep the original zone;
        // the short day must still count as one.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
            assertEquals(2, cbdatetime.diffDate(s("28/03/2026"), s("30/03/2026")).val);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void addingDays() {
        assertEquals("02/01/2024", cbdatetime.addDate(s("30/12/2023"), new cbint(3)).val);
        assertEquals("29/02/2024", cbdatetime.addDate(s("01/03/2024"), new cbint(-1)).val);
        assertEquals("null", cbdatetime.addDate(s("30/02/2023"), new cbint(1)).val);
        // One working day after a Friday lands on the following Monday, and after a Wednesday on
        // the Thursday.
        assertEquals("14/12/2026", cbdatetime.addDateOuvrable(s("11/12/2026"), new cbint(1)).val);
        assertEquals("10/12/2026", cbdatetime.addDateOuvrable(s("09/12/2026"), new cbint(1)).val);
        assertEquals("31/12/2023", cbdatetime.dernierJourMoisPrecedent(s("15/01/2024")).val);
        assertEquals("29/02/2024", cbdatetime.dernierJourMoisPrecedent(s("10/03/2024")).val);
    }

    @Test
    void durationsAndStamps() {
        // 3723456 ms = 1 h, 2 min, 3 s and 456 ms, with hours, minutes and seconds zero-padded to
        // two digits.
        assertEquals("01 h 02 m 03 s 456 ms", cbdatetime.durationToString(new cbint(3723456)).val);
        assertEquals(17, cbdatetime.stamp().val.length());
        assertEquals(10, cbdatetime.getDateJour().val.length());
        // The chrono must measure at least the 20 ms slept; the 5 s bound only catches a runaway
        // value.
        cbdatetime.startChrono();
        cbdatetime.sleep(new cbint(20));
        int t = cbdatetime.stopChrono().val;
        assertEquals(true, t >= 20 && t < 5000, "" + t);
    }
}
