package o;

import com.prisania.mobilebank.android.view.CardArrayAdapter;

import java.util.List;

/** The filter of a card drop-down: cards whose number holds what was typed; a picked card puts its number in the field. */
public class CardFilter extends SuggestionFilter {

    private final CardArrayAdapter adapter;

    public CardFilter(CardArrayAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    protected List rows() {
        return CardArrayAdapter.getFilteredCards(adapter);
    }

    @Override
    protected String number(Object row) {
        return ((Card) row).cardNumber;
    }
}
