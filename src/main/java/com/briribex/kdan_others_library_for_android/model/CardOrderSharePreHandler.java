/*
 * Stores and reads one string under a fixed key, in the SharedPreferences file named by the
 * caller. The editor is created once in the constructor and reused for every write.
 */
package com.briribex.kdan_others_library_for_android.model;

import android.content.Context;
import android.content.SharedPreferences;

public class CardOrderSharePreHandler {
    public static final String CARD_ORDER = "card_order";

    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;


    public CardOrderSharePreHandler(Context context, String shared) {
        this.sharedPreferences = context.getSharedPreferences(shared, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    public void setCardOrder(String cardOrder){
        // commit() writes synchronously on the calling thread.
        editor.putString(CARD_ORDER, cardOrder).commit();
    }

    public String getCardOrder(){
        // Returns an empty string when nothing has been stored.
        return sharedPreferences.getString(CARD_ORDER, "");
    }
}
