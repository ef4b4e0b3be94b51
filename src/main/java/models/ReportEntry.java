/*
 * Plain mutable row holder that CalendarHelper.loadEntries fills field by field; every column
 * except id is kept as text.
 */
package models;

/**
 * One stored row of the Details table. date is "MM-dd-yyyy" and amount a whole-number string.
 */
public class ReportEntry {
    public int id;
    public String date;
    public String year;
    public String detail;
    public String type;
    public String category;
    public String amount;
}
