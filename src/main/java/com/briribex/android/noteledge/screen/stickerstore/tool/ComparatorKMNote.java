/*
 * Orders KMNote objects by title, size, modification date or creation date. The field is chosen
 * once by the constant passed to the constructor, and any other value makes every pair compare
 * equal.
 */
package com.briribex.android.noteledge.screen.stickerstore.tool;

import com.briribex.android.noteledge.model.KMNote;

import java.util.Comparator;

public class ComparatorKMNote implements Comparator {

    private int compareType;
    public static final int COMPARE_BY_TITLE = 1;
    public static final int COMPARE_BY_SIZE = 2;
    public static final int COMPARE_BY_MODIFIED_DATE = 3;
    public static final int COMPARE_BY_CREATED_DATE = 4;

    public ComparatorKMNote(int compareType) {
        this.compareType = compareType;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be KMNote, or the cast throws ClassCastException.
        KMNote stL = (KMNote) lhs;
        KMNote stR = (KMNote) rhs;
        if (compareType == COMPARE_BY_TITLE) {
            return stL.getTitle().compareTo(stR.getTitle());
        } else if (compareType == COMPARE_BY_SIZE) {
            // Example: sizes 300 and 100 give 200, so the larger note sorts after the smaller.
            return (int) (stL.getNoteSize() - stR.getNoteSize());
        } else if (compareType == COMPARE_BY_MODIFIED_DATE) {
            return stL.getUpdateDate().compareTo(stR.getUpdateDate());
        } else if (compareType == COMPARE_BY_CREATED_DATE) {
            return stL.getCreateDate().compareTo(stR.getCreateDate());
        }
        return 0;
    }


}
