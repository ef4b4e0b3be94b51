/*
 * Shows the year strings and, on a tap, runs exportYear on the calling thread. That method loads
 * the year's entries from CalendarHelper and writes them as a PDF table with totals, and the
 * file's path is passed to FolderShowActivity as recent. On success the MiscActivity dialog closes
 * before the folder screen starts; on any failure a toast shows the exception message.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.zalvovel.dailyexpensemanager.R;
import com.zalvovel.dailyexpensemanager.activities.FolderShowActivity;
import com.zalvovel.dailyexpensemanager.activities.MiscActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import database.CalendarHelper;
import models.ReportEntry;

/**
 * The years of the export dialog: picking one writes that year's entries as a PDF into the export
 * folder and opens the folder screen on it.
 */
public class YearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Implemented by MiscActivity.
    public interface YearSelectListener {
    }

    public final ArrayList<String> years;
    public final YearSelectListener listener;

    public YearAdapter(ArrayList<String> years, YearSelectListener listener) {
        this.years = years;
        this.listener = listener;
    }

    /**
     * One table row per entry (date, category, detail, type, amount), then the year's income and
     * expense totals.
     */
    public static File exportYear(Context context, String year, File dir) throws Exception {
        // The helper is closed once the entries are loaded, before any PDF work starts.
        CalendarHelper db = new CalendarHelper(context);
        ArrayList<ReportEntry> entries = db.loadEntries(year);
        db.close();
        // One name per year, so exporting the same year again overwrites its earlier file.
        File file = new File(dir, "Expense_" + year + ".pdf");
        Document document = new Document();
        // The writer must be attached before open so that everything added afterwards lands in the
        // file.
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(new Paragraph(context.getString(R.string.app_name) + " " + year));
        PdfPTable table = new PdfPTable(5);
        // The five headers fill the first row of the five-column table; each entry then adds five
        // cells, one full row.
        for (String header : new String[]{"Date", "Category", "Detail", "Type", "Amount"}) {
            table.addCell(header);
        }
        int income = 0, expense = 0;
        for (ReportEntry entry : entries) {
            table.addCell(entry.date);
            table.addCell(entry.category);
            table.addCell(entry.detail);
            table.addCell(entry.type);
            table.addCell(entry.amount);
            // Any type other than "expense" counts as income: entries of expense 30 and income 100
            // end with Income: 100 and Expense: 30. Every amount must parse as a whole number, or
            // the export throws.
            if (entry.type.equals("expense")) {
                expense += Integer.parseInt(entry.amount);
            } else {
                income += Integer.parseInt(entry.amount);
            }
        }
        document.add(table);
        document.add(new Paragraph(context.getString(R.string.income) + ": " + income));
        document.add(new Paragraph(context.getString(R.string.expense) + ": " + expense));
        // Closing finishes the document and writes it out to the file.
        document.close();
        return file;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, since binding casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(years.get(position));
        holder.itemView.setOnClickListener(v -> {
            MiscActivity activity = (MiscActivity) listener;
            try {
                // Any exception, such as a bad amount or a failed write, goes to the toast below
                // and leaves the dialog open.
                File file = exportYear(activity, years.get(holder.getAdapterPosition()), activity.exportDir);
                activity.dialog.dismiss();
                Intent intent = new Intent(activity, FolderShowActivity.class);
                // recent lets the folder screen mark the new file, using BackupAdapter's exact
                // path comparison.
                intent.putExtra("recent", file.getAbsolutePath());
                MiscActivity.safeStartActivity(activity, intent);
            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return years.size();
    }
}
