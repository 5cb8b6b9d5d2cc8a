/*
 * Filters notes by a case-insensitive substring match of the query against each title with its
 * extension removed, keeping the input order.
 */
package com.briribex.android.noteledge.utils.utilities;

import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {
    public static List<KMNote> filter(List<KMNote> kmNotes, String searchString) {
        // The query is lower-cased once before the loop; a null query throws here.
        searchString = searchString.toLowerCase();
        List<KMNote> filteredList = new ArrayList<KMNote>();
        for (KMNote note : kmNotes) {
            // To lower case both strings
            String title = FileUtils.removeExtension(note.getTitle()).toLowerCase();
            if (title.contains(searchString)) {
                filteredList.add(note);
            }
        }
        return filteredList;
    }
}
