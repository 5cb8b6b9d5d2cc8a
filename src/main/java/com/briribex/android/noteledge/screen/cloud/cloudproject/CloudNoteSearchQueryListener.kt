/*
 * Forwards every change of the search text to the view model's searchCloudNote. Submitting returns
 * false, so the SearchView keeps its default submit handling.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

import androidx.appcompat.widget.SearchView

class CloudNoteSearchQueryListener(
    private val fragment: CloudProjectFragment2
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        fragment.viewModel.searchCloudNote(newText)
        return true
    }
}
