/*
 * Binds each help string resource in items to one inflated help_page. The page's root must be a
 * TextView, since binding casts itemView to one. The page count follows the array.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.R;

/**
 * The help pages, one screen wide each.
 */
public class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The order of this array is the page order.
     */
    public final int[] items = {R.string.help_today, R.string.help_calendar, R.string.help_report};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.help_page, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
