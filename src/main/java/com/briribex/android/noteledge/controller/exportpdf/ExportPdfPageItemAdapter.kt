/*
 * Lists every page of a note in a RecyclerView, one row per page showing its number, background
 * image and thumbnail. Each view holder looks up its three views once, when it is created. Binding
 * loads both images through Picasso, fitted to their views, and skips Picasso's memory cache for
 * both lookup and storage.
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

class ExportPdfPageItemAdapter(val note: KMNote) : RecyclerView.Adapter<ExportPdfPageItemAdapter.ItemViewHolder>() {
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexTv: TextView = itemView.findViewById(R.id.tv_page_item_exportPdf)
        val thumbView: ImageView = itemView.findViewById(R.id.iv_page_item_thumb_exportPdf)
        val bgView: ImageView = itemView.findViewById(R.id.iv_page_item_bg_exportPdf)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_export_pdf_page_item, parent, false))

    override fun getItemCount(): Int = note.pages.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val page = note.pages[position]
        // Positions are 0-based, so the first row is labelled "1", the same numbering the export
        // page-range input uses.
        holder.indexTv.text = (position + 1).toString()
        Picasso.get().load(page.pageBgFile).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(holder.bgView)
        Picasso.get().load(page.thumbnailFile).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(holder.thumbView)
    }
}
