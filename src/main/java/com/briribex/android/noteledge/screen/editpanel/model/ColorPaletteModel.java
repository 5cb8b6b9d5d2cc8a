/*
 * Plain holder whose list stays null until setList runs or the JSON supplies one, so readers must
 * check for null first.
 */
package com.briribex.android.noteledge.screen.editpanel.model;

import java.util.LinkedList;

/**
 * The brush panel's most-recently-used colour palette, kept in the preferences as JSON (Gson);
 * entry 0 is the latest pick.
 */
public class ColorPaletteModel {

    private LinkedList<Integer> list;

    public LinkedList<Integer> getList() {
        return list;
    }

    public void setList(LinkedList<Integer> list) {
        this.list = list;
    }
}
