/*
 * Looks up the four TextViews of row_item once per holder, so adapters bind through fields instead
 * of searching the view on every bind. create inflates the layout against parent without attaching
 * it, as RecyclerView requires.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.R;

/**
 * A list row of up to four texts, a title and three amounts; a row leaves the ones it has no use
 * for empty.
 */
public class RowHolder extends RecyclerView.ViewHolder {
    public final TextView title, first, second, third;

    public RowHolder(View view) {
        super(view);
        title = view.findViewById(R.id.row_title);
        first = view.findViewById(R.id.row_first);
        second = view.findViewById(R.id.row_second);
        third = view.findViewById(R.id.row_third);
    }

    public static RowHolder create(ViewGroup parent) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false));
    }
}
