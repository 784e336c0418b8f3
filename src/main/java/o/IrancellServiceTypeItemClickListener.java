package o;

import android.view.View;
import android.widget.AdapterView;

import com.prisania.mobilebank.android.activities.forms.TopupIrancellChargePurchaseFormActivity;

/** Choosing an Irancell service: its place in the list is the service type the top-up is sent with. */
public class IrancellServiceTypeItemClickListener implements AdapterView.OnItemClickListener {

    private final TopupIrancellChargePurchaseFormActivity activity;

    public IrancellServiceTypeItemClickListener(TopupIrancellChargePurchaseFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopupIrancellChargePurchaseFormActivity.setServiceType(activity, position);
    }
}
