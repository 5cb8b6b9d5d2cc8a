/*
 * Binds the single cover image of a cover-collection item and releases it on unbind, which throws
 * if called a second time.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class CoverCollectionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private CoverCollectionAdapter.ItemViewHolder target;

    public CoverCollectionAdapter$ItemViewHolder_ViewBinding(CoverCollectionAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Throws, naming field 'cover', if the id is absent or the view is not an ImageView.
        target.cover = Utils.findRequiredViewAsType(source, R.id.item_cover_collection_content, "field 'cover'", ImageView.class);
    }

    @Override
    public void unbind() {
        CoverCollectionAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cover = null;
    }
}
