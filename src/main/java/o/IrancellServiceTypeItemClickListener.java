package o;

import android.view.View;
import android.widget.AdapterView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.TopupIrancellChargePurchaseFormActivity;

import java.util.Arrays;

/**
 * Choosing an Irancell service: its place in the whole service list is the service type the top-up is sent with (the
 * drop-down lists only the services that begin with the typed text).
 */
public class IrancellServiceTypeItemClickListener implements AdapterView.OnItemClickListener {

    private final TopupIrancellChargePurchaseFormActivity activity;

    public IrancellServiceTypeItemClickListener(TopupIrancellChargePurchaseFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] services = activity.getResources().getStringArray(R.array.topup_services_topup_list);
        TopupIrancellChargePurchaseFormActivity.setServiceType(activity,
                Arrays.asList(services).indexOf(parent.getItemAtPosition(position).toString()));
    }
}
