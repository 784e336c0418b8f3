package o;

import android.view.View;
import android.widget.AdapterView;

import com.prisania.mobilebank.android.activities.forms.FundTransferFormActivity;

/** A destination picked from the list takes the fund transfer form back to the owner's inquiry. */
public class DestNumberItemListener implements AdapterView.OnItemClickListener {

    private final FundTransferFormActivity form;

    public DestNumberItemListener(FundTransferFormActivity form) {
        this.form = form;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DestNumberTextWatcher.backToInquiry();
    }
}
