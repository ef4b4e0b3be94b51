/*
 * Shows one text row per category. On a tap it reads the date, detail and price from
 * TodayActivity's views and saves them through its dbHelper, then dismisses the dialog and redraws
 * that date.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.R;
import com.zalvovel.dailyexpensemanager.activities.TodayActivity;

import java.util.ArrayList;

import app.util.AppUtils;

/**
 * The category picker of the save dialog: picking a category stores the entry typed on the Today
 * screen under the current mode, closes the dialog and shows the day again.
 */
public class CategoryPickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Implemented by TodayActivity.
    public interface PickListener {
    }

    public final ArrayList<String> categories;
    public final PickListener listener;

    public CategoryPickAdapter(ArrayList<String> categories, PickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, since binding casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(categories.get(position));
        // The listener must be the TodayActivity, whose views and dialog are read at tap time, so
        // the values saved are the ones present when the category is picked.
        holder.itemView.setOnClickListener(v -> {
            TodayActivity activity = (TodayActivity) listener;
            String date = activity.dateText.getText().toString();
            // The entry type is AppUtils.defaultName, and the price text is passed exactly as
            // typed.
            activity.dbHelper.saveEntry(date, activity.detailInput.getText().toString(), AppUtils.defaultName,
                    categories.get(holder.getAdapterPosition()), activity.priceInput.getText().toString());
            activity.dialog.dismiss();
            // The same date string used for the save is shown again, so the new entry appears in
            // that day's list.
            activity.showDate(date);
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
