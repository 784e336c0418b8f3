package o;

import com.prisania.mobilebank.android.view.AccountArrayAdapter;

import java.util.List;

/** The filter of an account drop-down: accounts whose number or name holds what was typed; a picked one puts its number in the field. */
public class AccountFilter extends SuggestionFilter {

    private final AccountArrayAdapter adapter;

    public AccountFilter(AccountArrayAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    protected List rows() {
        return AccountArrayAdapter.getFilteredItems(adapter);
    }

    @Override
    protected String number(Object row) {
        return ((OthersAccountBinding) row).number;
    }
}
