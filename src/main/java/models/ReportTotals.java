/*
 * Plain mutable holder; both sums start at zero and category at null.
 */
package models;

/**
 * Expense and income sums of one category, or of one day when category stays null.
 */
public class ReportTotals {
    public String category;
    public int expense;
    public int income;
}
