package o;

import android.view.View;
import android.widget.ArrayAdapter;

/** The delete button of a periodic Paya transfer's date row: the date leaves the list. */
public class PeriodDeleteListener implements View.OnClickListener {

    private final ArrayAdapter adapter;
    private final int position;

    public PeriodDeleteListener(ArrayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        adapter.remove(adapter.getItem(position));
    }
}
