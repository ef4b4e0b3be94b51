/*
 * Opens and creates the app's SQLite database and wraps every read and write made on it. saveEntry
 * turns a shown date into a day id, asks countEntries how many rows that day already has, and
 * builds the new row's id from both, so a day's rows get consecutive indexes. loadEntries and
 * loadCategories read rows back. dateOf is the single place that turns a day id into the stored
 * date text.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Locale;

import app.util.AppUtils;
import models.ReportEntry;

/**
 * The app's database, Expense.sqlite3: table Details holds the entries, keyed by the day's digits
 * (MMddyyyy) followed by the entry's 1-based index that day; table Category the saved categories.
 */
public class CalendarHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Expense.sqlite3";

    public CalendarHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but id is text: year holds the four characters that saveEntry cuts from the
        // date, and loadEntries matches them exactly.
        db.execSQL("create table Details (id integer primary key, date text, year text, detail text, type text, category text, amount text)");
        db.execSQL("create table Category (name text, type text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    // "MM-dd-yyyy" of a day id; months before October lose their leading zero in the int.
    public static String dateOf(int dateId) {
        // Pads back to eight digits before slicing, so 3052025 becomes "03052025" and then
        // "03-05-2025".
        String digits = String.format(Locale.US, "%08d", dateId);
        return digits.substring(0, 2) + "-" + digits.substring(2, 4) + "-" + digits.substring(4);
    }

    public ArrayList<ReportEntry> loadEntries(String year) {
        ArrayList<ReportEntry> entries = new ArrayList<>();
        Cursor c = getReadableDatabase().query("Details", null, "year=?", new String[]{year}, null, null, "id");
        while (c.moveToNext()) {
            ReportEntry item = new ReportEntry();
            item.id = c.getInt(c.getColumnIndex("id"));
            item.date = c.getString(c.getColumnIndex("date"));
            item.year = c.getString(c.getColumnIndex("year"));
            item.detail = c.getString(c.getColumnIndex("detail"));
            item.type = c.getString(c.getColumnIndex("type"));
            item.category = c.getString(c.getColumnIndex("category"));
            item.amount = c.getString(c.getColumnIndex("amount"));
            entries.add(item);
        }
        c.close();
        return entries;
    }

    public int countEntries(int dateId) {
        // Rows store the date text, not the id, so the id goes through dateOf first; a day without
        // rows gives 0.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "Details", "date=?", new String[]{dateOf(dateId)});
    }

    /**
     * Stores an entry on the shown day ("MMMM-dd-yyyy") as the next one of that day.
     */
    public void saveEntry(String shownDate, String detail, String type, String category, String amount) {
        int dateId = Integer.parseInt(AppUtils.formatDateDigits(shownDate));
        String date = dateOf(dateId);
        ContentValues values = new ContentValues();
        // The id is the decimal text of dateId followed by the next index: a third entry on day
        // 3052025 finds 2 rows and gets 30520253.
        values.put("id", Integer.parseInt("" + dateId + (countEntries(dateId) + 1)));
        values.put("date", date);
        // Characters from index 6 of "MM-dd-yyyy" are the year, e.g. "2025" from "03-05-2025".
        values.put("year", date.substring(6));
        values.put("detail", detail);
        values.put("type", type);
        values.put("category", category);
        values.put("amount", amount);
        // insertOrThrow throws SQLException instead of returning -1 when the insert fails, e.g.
        // when the id already exists.
        getWritableDatabase().insertOrThrow("Details", null, values);
    }

    public ArrayList<String> loadCategories(String type) {
        ArrayList<String> names = new ArrayList<>();
        // Only the name column is read, for rows whose type matches exactly; no ordering is
        // requested.
        Cursor c = getReadableDatabase().query("Category", new String[]{"name"}, "type=?", new String[]{type}, null, null, null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    public void addCategory(String name, String type) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("type", type);
        // Category has no key or unique constraint, so adding an existing name again stores a
        // second row.
        getWritableDatabase().insertOrThrow("Category", null, values);
    }
}
