package o;

import com.prisania.mobilebank.android.view.LoanArrayAdaptor;

import java.util.List;

/** The filter of a loan drop-down: loans whose number holds what was typed; a picked loan puts its number in the field. */
public class LoanFilter extends SuggestionFilter {

    private final LoanArrayAdaptor adapter;

    public LoanFilter(LoanArrayAdaptor adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    protected List rows() {
        return LoanArrayAdaptor.getFilteredItems(adapter);
    }

    @Override
    protected String number(Object row) {
        return ((Loan) row).number;
    }
}
