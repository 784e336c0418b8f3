/*
 * Adapts a list of cards for a filterable list. Each row shows the card name as the title, the
 * card number spaced in groups of four as the subtitle, and a bank logo picked from the number's
 * first six digits. Like the other filterable adapters, it keeps the caller's list, a shallow copy
 * as filteredCards and an empty pendingCards list, and exposes the last two through static
 * getters. getFilter returns a CardFilter built around the adapter itself.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.Card;
import o.CardFilter;
import o.ToastUtils;

public class CardArrayAdapter extends PersianArrayAdaptor<Card> {

    private Context context;
    private ArrayList<Card> cards;
    private ArrayList<Card> pendingCards;
    private ArrayList sourceList = null;
    private ArrayList<Card> filteredCards;
    private CardFilter filter = new CardFilter(this);

    /**
     * Hands out the live list, not a copy.
     */
    public static ArrayList getPendingCards(CardArrayAdapter adapter) {
        return adapter.pendingCards;
    }

    public static ArrayList getFilteredCards(CardArrayAdapter adapter) {
        return adapter.filteredCards;
    }

    public CardArrayAdapter(Context context, ArrayList cards) {
        super(context, R.layout.accountbinding_row, cards);
        this.context = context;
        this.sourceList = cards;
        this.cards = sourceList;
        filteredCards = (ArrayList<Card>) this.cards.clone();
        pendingCards = new ArrayList<Card>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(layoutId, parent, false);
            }

            Card card = cards.get(position);

            ImageView bankImageView = (ImageView) convertView
                    .findViewById(R.id.accountbinding_row_imageview_bank);
            TextView titleTextView = (TextView) convertView
                    .findViewById(R.id.accountbinding_row_textview_title);
            TextView subTitleTextView = (TextView) convertView
                    .findViewById(R.id.accountbinding_row_textview_subtitle);

            String text = card.cardNumber;

            // Group the card number digits in blocks of four
            StringBuilder sb = new StringBuilder(text);
            // Each inserted space shifts the later digits right, so the step is five. For
            // 1234567890123456, spaces go in at 4, 9 and 14, giving 1234 5678 9012 3456 with no
            // trailing space.
            for (int i = 4; i < sb.length(); i += 5) {
                sb.insert(i, ' ');
            }

            subTitleTextView.setText(sb);
            titleTextView.setText(card.name);

            // The six-digit prefix is looked up in the properties loaded under bank-logo to get an
            // index into the bank_logos array. A number shorter than six characters, or a prefix
            // missing from the properties, throws and is caught below, leaving the image as it
            // was.
            String key = card.cardNumber.substring(0, 6);
            int index = Integer.parseInt(ToastUtils.loadProperties("bank-logo")
                    .getProperty(key));
            TypedArray icons = context.getResources().obtainTypedArray(
                    R.array.bank_logos);
            bankImageView.setImageDrawable(icons.getDrawable(index));
            // The TypedArray is recycled once its drawable has been taken.
            icons.recycle();

        } catch (NullPointerException nExcp) {
            // Errors are only logged, so the view may be returned partly filled.
            nExcp.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

}
