/*
 * Binds each selected zero-based page index to a row that shows a running number plus the page's
 * background and thumbnail images. Picasso loads both images and sizes them to their views. The
 * row count equals the length of the index list. Indices are not checked against note.pages.
 */
package com.briribex.android.noteledge.controller.exportpdf

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.model.KMNote
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class ExportPdfPreviewItemAdapter(val note: KMNote, private val pageInput: List<Int>) : RecyclerView.Adapter<ExportPdfPreviewItemAdapter.ItemViewHolder>() {

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexTv: TextView = itemView.findViewById<TextView>(R.id.tv_page_item_exportPdf)
        val thumbView: ImageView = itemView.findViewById<ImageView>(R.id.iv_page_item_thumb_exportPdf1)
        val bgView: ImageView = itemView.findViewById<ImageView>(R.id.iv_page_item_bg_exportPdf1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_preview_pdf_page_item, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun getItemCount(): Int = pageInput.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // An index outside note.pages throws when the row is bound.
        val page = note.pages[pageInput[position]]
        // The label is the row position, not the page number, so indices [4,5] show as 1 and 2.
        holder.indexTv.text = (position + 1).toString()
        // With NO_CACHE, each bind reads the files again instead of taking them from Picasso's
        // memory cache.
        Picasso.get().load(page.pageBgFile).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(holder.bgView)
        Picasso.get().load(page.thumbnailFile).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(holder.thumbView)
    }
}
