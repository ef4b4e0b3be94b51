package models;

import java.util.ArrayList;

/**
 * One month of the report: income, expense and their net (total), the month's entries (null until
 * the first one is added) and one ReportTotals per day.
 */
public class MonthSummary {
    public final int month;
    public final int year;
    public int total;
    public int income;
    public int expense;
    public ArrayList<ReportEntry> entries;
    public final ArrayList<ReportTotals> dayTotals;

    public MonthSummary(int days, int month, int year) {
        this.month = month;
        this.year = year;
        dayTotals = new ArrayList<>(days);
        for (int i = 0; i < days; i++) {
            dayTotals.add(new ReportTotals());
        }
    }
}
