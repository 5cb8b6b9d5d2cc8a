/*
 * Orders KMSticker objects by name when the type is 1, or installed stickers first when it is 2;
 * any other type treats all pairs as equal.
 */
package com.briribex.android.noteledge.screen.stickerstore.tool;

import com.briribex.android.noteledge.model.KMSticker;

import java.util.Comparator;

public class ComparatorStickers implements Comparator {
    private int type;

    public ComparatorStickers(int t) {
        super();
        type = t;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        KMSticker tmp1 = (KMSticker) lhs;
        KMSticker tmp2 = (KMSticker) rhs;
        switch (type) {
            case 1:
                return tmp1.getName().compareTo(tmp2.getName());
            case 2:
                // The operands are reversed: with installed 1 and not installed 0, comparing
                // installed to not installed gives -1, so installed stickers come first.
                return tmp2.getIsInstalled() - tmp1.getIsInstalled();
            default:
                return 0;
        }

    }

}
