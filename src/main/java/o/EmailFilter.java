/*
 * Searches the adapter's source list on the filter's worker thread. On the UI thread, it copies
 * the matches into the adapter's pending list and its shown items.
 */
package o;

import android.widget.Filter;

import com.prisania.mobilebank.android.view.EmailArrayAdapter;

import java.util.ArrayList;

/** Filters an e-mail field's suggestions: the saved addresses containing what was typed. */
public class EmailFilter extends Filter {

    private final EmailArrayAdapter adapter;

    public EmailFilter(EmailArrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence typed) {
        ArrayList<ContactItem> matches = new ArrayList<ContactItem>();
        String text = typed == null ? "" : typed.toString().toLowerCase();
        for (Object item : EmailArrayAdapter.getFilteredEmails(adapter))
            if (((ContactItem) item).address.toLowerCase().contains(text))
                matches.add((ContactItem) item);
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence typed, FilterResults results) {
        ArrayList pending = EmailArrayAdapter.getPendingEmails(adapter);
        // The pending list is refilled first. The adapter is then cleared, given the same matches
        // and redrawn.
        pending.clear();
        pending.addAll((ArrayList<ContactItem>) results.values);
        adapter.clear();
        adapter.addAll(pending);
        adapter.notifyDataSetChanged();
    }

    @Override
    public CharSequence convertResultToString(Object item) {
        return ((ContactItem) item).address;
    }
}
