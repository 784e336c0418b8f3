package o;

import android.view.View;
import android.widget.AdapterView;

import com.prisania.mobilebank.android.activities.forms.TopupMciChargePurchaseFormActivity;

/** Choosing the card on the MCI top-up form opens the list of plans, the next thing to choose. */
public class MciCardItemClickListener implements AdapterView.OnItemClickListener {

    private final TopupMciChargePurchaseFormActivity activity;

    public MciCardItemClickListener(TopupMciChargePurchaseFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopupMciChargePurchaseFormActivity.getServiceTypeField(activity).showDropDown();
    }
}
