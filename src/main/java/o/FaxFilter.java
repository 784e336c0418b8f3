package o;

import com.prisania.mobilebank.android.view.FaxArrayAdapter;

import java.util.List;

/** The filter of a fax field's suggestions: the saved numbers holding what was typed; a picked one puts its number in the field. */
public class FaxFilter extends SuggestionFilter {

    private final FaxArrayAdapter adapter;

    public FaxFilter(FaxArrayAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    protected List rows() {
        return FaxArrayAdapter.getFilteredItems(adapter);
    }

    @Override
    protected String number(Object row) {
        return ((MediaItem) row).address;
    }
}
