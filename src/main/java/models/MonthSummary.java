/*
 * Report holder for one month. The constructor adds one fresh ReportTotals per day, so dayTotals
 * always has days elements, each with zero sums and a null category.
 */
package models;

import java.util.ArrayList;

/**
 * One month of the report: income, expense and their net (total), the month's entries and one
 * ReportTotals per day. entries starts empty, not null, so that ReportLoadTask can group a month
 * without entries.
 */
public class MonthSummary {
    public final int month;
    public final int year;
    public int total;
    public int income;
    public int expense;
    public ArrayList<ReportEntry> entries = new ArrayList<>();
    public final ArrayList<ReportTotals> dayTotals;

    public MonthSummary(int days, int month, int year) {
        this.month = month;
        this.year = year;
        // The capacity is set to days up front; days of 0 leaves the list empty.
        dayTotals = new ArrayList<>(days);
        for (int i = 0; i < days; i++) {
            dayTotals.add(new ReportTotals());
        }
    }
}
