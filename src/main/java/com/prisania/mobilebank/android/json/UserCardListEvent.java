package com.prisania.mobilebank.android.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/** The customer's own cards, as the bank lists them: number, the account it draws on and its holder. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCardListEvent {

    private List<UserCard> cards = new ArrayList<>();

    public List<UserCard> getCards() {
        return cards;
    }

    public void setCards(List<UserCard> cards) {
        this.cards = cards;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserCard {

        public String number;

        public String account;

        public String holder;
    }
}
