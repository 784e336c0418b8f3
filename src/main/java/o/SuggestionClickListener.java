/*
 * Takes the suggestion picked in the branch search, finds its position in the
 * searchSuggestionValues array and passes that number to the activity's setSearchType.
 */
package o;

import android.view.View;
import android.widget.AdapterView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.InformationBranchesFormActivity;

import java.util.Arrays;

/** Choosing what the branch code field holds: its place in searchSuggestionValues is the search type (1 = post code). */
public class SuggestionClickListener implements AdapterView.OnItemClickListener {

    private final InformationBranchesFormActivity activity;

    public SuggestionClickListener(InformationBranchesFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is matched by its text rather than by position, since the position shown in the
        // list can differ from the entry's index in the array.
        String picked = String.valueOf(parent.getItemAtPosition(position));
        // A text not found in the array passes -1 as the search type.
        InformationBranchesFormActivity.setSearchType(activity,
                Arrays.asList(activity.getResources().getStringArray(R.array.searchSuggestionValues)).indexOf(picked));
    }
}
