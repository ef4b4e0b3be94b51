/*
 * Validates the typed category name and stores it through the activity's dbHelper
 * (CalendarHelper.addCategory), using the spinner's current item as the type.
 */
package listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalvovel.dailyexpensemanager.activities.TodayActivity;

/**
 * Add of the category dialog: stores the typed name under the type chosen in the spinner and
 * closes the dialog.
 */
public final class AddCategoryListener implements View.OnClickListener {
    public final TodayActivity activity;
    public final EditText categoryInput;
    public final Spinner typeSpinner;

    public AddCategoryListener(TodayActivity activity, EditText categoryInput, Spinner typeSpinner) {
        this.activity = activity;
        this.categoryInput = categoryInput;
        this.typeSpinner = typeSpinner;
    }

    @Override
    public void onClick(View view) {
        // Leading and trailing spaces are dropped before both the check and the insert, so "  Food
        // " is saved as "Food".
        String name = categoryInput.getText().toString().trim();
        // A blank name shows a toast and leaves the dialog open for another try.
        if (name.isEmpty()) {
            Toast.makeText(activity, " empty field", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.dbHelper.addCategory(name, typeSpinner.getSelectedItem().toString());
        activity.dialog.dismiss();
    }
}
