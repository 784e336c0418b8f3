/*
 * Takes a deposit type picked from a list, finds its position in the revenue_names array and
 * stores that number in the form activity's revenueIndex.
 */
package o;

import android.view.View;
import android.widget.AdapterView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.InformationRevenueFormActivity;

import java.util.Arrays;

/** Choosing a deposit type: its place in revenue_names, which indexes its code in revenue. */
public class RevenueItemClickListener implements AdapterView.OnItemClickListener {

    private final InformationRevenueFormActivity activity;

    public RevenueItemClickListener(InformationRevenueFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picked row is compared by its text, so the lookup does not depend on what object the
        // adapter holds.
        String picked = String.valueOf(parent.getItemAtPosition(position));
        // indexOf gives -1 when the text matches no revenue_names entry, and the first match when
        // names repeat.
        activity.revenueIndex = Arrays.asList(activity.getResources().getStringArray(R.array.revenue_names)).indexOf(picked);
    }
}
