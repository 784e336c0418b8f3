/*
 * Turns the picked row's text into a code by finding that text in the facilities_names array, then
 * stores the code on the form.
 */
package o;

import android.view.View;
import android.widget.AdapterView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.InformationFacilitiesFormActivity;

import java.util.Arrays;

/** Choosing a facility: its code is its place in facilities_names counted from 1 (0 = none chosen). */
public class FacilitiesItemClickListener implements AdapterView.OnItemClickListener {

    private final InformationFacilitiesFormActivity activity;

    public FacilitiesItemClickListener(InformationFacilitiesFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String picked = String.valueOf(parent.getItemAtPosition(position));
        // indexOf gives -1 for text not in the array, so the code becomes 0; the third name gives
        // 2 + 1 = 3.
        InformationFacilitiesFormActivity.setFacilityCode(activity,
                Arrays.asList(activity.getResources().getStringArray(R.array.facilities_names)).indexOf(picked) + 1);
    }
}
