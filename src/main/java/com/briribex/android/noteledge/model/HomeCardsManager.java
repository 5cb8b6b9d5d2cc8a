/*
 * Keeps the order of home-screen cards in memory and persists it to SharedPreferences as one
 * integer. Cards are added by id, with duplicates ignored, and moveCards reorders them.
 * saveCardsOrder then packs the list into decimal digits. loadCardsOrder unpacks exactly five
 * digits and appends them to the current list, so calling clearCards first keeps old entries out.
 */
package com.briribex.android.noteledge.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class HomeCardsManager {
    private static final String CARDS_ORDER_KRY = "HOME_CARDS_ORDER";
    private static final String CARDS_ORDER = "CARDS_ORDER";
    private static final String CARDS_ORDER_SAVE = "CARDS_ORDER_SAVE";
    private final int CARDS_SUM = 5;
    private static HomeCardsManager instance;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private List<Integer> cards = new ArrayList<>();

    private HomeCardsManager(Context context) {
        sharedPreferences = context.getSharedPreferences(CARDS_ORDER_KRY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static HomeCardsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeCardsManager.class) {
                if (instance == null) {
                    instance = new HomeCardsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * An id that is already present is ignored, so this method never adds the same id twice.
     */
    public void addCard(Integer cardEnum) {
        if (!cards.contains(cardEnum)) {
            cards.add(cardEnum);
        }
    }

    /**
     * Returns null for a position past the end; a negative position throws from get.
     */
    public Integer getCard(int position) {
        if (cards != null && cards.size() > position) {
            return cards.get(position);
        }
        return null;
    }

    public int getCardsSize() {
        if (cards != null) {
            return cards.size();
        }
        return 0;
    }

    public int getCardsSum() {
        return CARDS_SUM;
    }

    /**
     * Moves one card by adjacent swaps, shifting the cards in between by one place. For example,
     * [1,2,3,4] moved from 0 to 2 gives [2,3,1,4]. Equal positions change nothing.
     */
    public void moveCards(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(cards, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(cards, i, i - 1);
            }
        }
    }

    public Boolean isCardsOrderSave() {
        return sharedPreferences.getBoolean(CARDS_ORDER_SAVE, false);
    }

    // Stores the card order as a decimal number, one digit per card
    public void saveCardsOrder() {
        int sum = 0;
        for (int i = 0; i < cards.size(); i++) {
            // Each id must be 0 to 9 to fit in one digit. For example, cards [3,1,4,2,0] give
            // 31420. A leading id of 0 drops out of the number but comes back on load, because
            // five digits are always read.
            sum += cards.get(i) * Math.pow(10, cards.size() - 1 - i);
        }
        editor.putInt(CARDS_ORDER, sum)
              .apply();
        editor.putBoolean(CARDS_ORDER_SAVE, true)
              .apply();
    }

    public void loadCardsOrder() {
        Integer orders = sharedPreferences.getInt(CARDS_ORDER, 0);
        // Divides by 10000, 1000, 100, 10 and 1 in turn, taking one digit each time, so 31420
        // yields 3,1,4,2,0. With nothing saved, the default 0 yields five zeros.
        for (int i = (int) Math.pow(10, CARDS_SUM - 1); i > 0; i /= 10) {
            cards.add(orders / i);
            orders = orders % i;
        }
    }

    public void clearCards() {
        cards.clear();
    }
}
