/*
 * Plain holder for one calendar month. dailyAmounts gets exactly days slots at construction, all
 * zero until filled. The array reference is final, so its length never changes.
 */
package models;

/**
 * One month of the calendar: its 1-based month, year, the expense and income sums, and the
 * current type's amount for each day.
 */
public class DailyState {
    public final int days;
    public final int month;
    public final int year;
    public int expense;
    public int income;
    public final int[] dailyAmounts;

    public DailyState(int days, int month, int year) {
        this.days = days;
        this.month = month;
        this.year = year;
        dailyAmounts = new int[days];
    }
}
