/*
 * Keeps one date in Gregorian and Persian fields together. setDate stores the Gregorian date and
 * derives the Persian one arithmetically. setPersianDate converts back to Gregorian and then calls
 * setDate, so both sides end consistent.
 */
package o;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date in both calendars: the Gregorian year, month (1-12) and day, and the same day in the Persian (solar hijri)
 * calendar. Set either side and the other follows. Starts at today.
 */
public class PersianCalendar {

    public int year;
    public int month;
    public int day;
    public int persianYear;
    public int persianMonth;
    public int persianDay;

    public PersianCalendar() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 to match the 1-12 month this class uses.
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // These are the days before each month in a common year. A month outside 1-12 makes
        // g[month - 1] throw ArrayIndexOutOfBoundsException.
        int[] g = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // From March onward the next year feeds the leap-day terms, so the current year's February
        // 29 is counted.
        int year2 = month > 2 ? year + 1 : year;
        long days = 355666 + 365L * year + (year2 + 3) / 4 - (year2 + 99) / 100 + (year2 + 399) / 400 + day + g[month - 1];
        long py = -1595 + 33 * (days / 12053);
        days %= 12053;
        py += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            py += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        persianYear = (int) py;
        // Persian months 1-6 have 31 days and months 7-12 have 30. For example, days 40 gives
        // month 2, day 10, and days 190 gives month 7, day 5.
        persianMonth = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        persianDay = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
    }

    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        long py = persianYear + 1595;
        long days = -355668 + 365L * py + py / 33 * 8 + (py % 33 + 3) / 4 + persianDay
                + (persianMonth < 7 ? (persianMonth - 1) * 31 : (persianMonth - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365)
                days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long gd = days + 1;
        boolean leap = gy % 4 == 0 && gy % 100 != 0 || gy % 400 == 0;
        int[] lengths = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        // Subtracts whole month lengths: gd 45 loses January's 31, leaving 14 with gm 1, which is
        // February 14.
        while (gd > lengths[gm])
            gd -= lengths[gm++];
        // Going through setDate recomputes the Persian fields from the Gregorian result.
        setDate((int) gy, gm + 1, (int) gd);
    }

    /** The Gregorian date, year/month/day. */
    public String getDate() {
        return String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
    }

    /** The Persian date, year/month/day. */
    public String getPersianDate() {
        return String.format(Locale.US, "%04d/%02d/%02d", persianYear, persianMonth, persianDay);
    }
}
