package o;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter of a drop-down of numbers (accounts, cards): it shows the rows whose number or text holds what was
 * typed, and a picked row puts its number in the field.
 */
public abstract class SuggestionFilter extends Filter {

    private final ArrayAdapter adapter;

    protected SuggestionFilter(ArrayAdapter adapter) {
        this.adapter = adapter;
    }

    /** Every row the drop-down was made with. */
    protected abstract List rows();

    /** The number a row stands for. */
    protected abstract String number(Object row);

    @Override
    protected FilterResults performFiltering(CharSequence typed) {
        List found = new ArrayList();
        String text = typed == null ? "" : typed.toString().trim();
        for (Object row : rows())
            if (number(row).contains(text) || String.valueOf(row).contains(text))
                found.add(row);
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence typed, FilterResults results) {
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll((List) results.values);
        if (results.count > 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetInvalidated();
    }

    @Override
    public CharSequence convertResultToString(Object row) {
        return number(row);
    }
}
