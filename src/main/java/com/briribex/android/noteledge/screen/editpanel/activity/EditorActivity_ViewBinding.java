/*
 * Binds the editor screen's views to EditorActivity fields and wires five click handlers, in the
 * ButterKnife binding style. The constructor looks up each required view by id under source, casts
 * it to the field's type and assigns it. For clickable views it also keeps the View privately and
 * installs a DebouncingOnClickListener that calls the matching activity method. unbind() reverses
 * this: it nulls every assigned field and detaches each listener through the kept references, and
 * it can succeed only once per binding.
 */
package com.briribex.android.noteledge.screen.editpanel.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaInsertView;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaViewContainer;
import com.briribex.android.noteledge.screen.editpanel.widget.MoreView;
import com.briribex.kdanbrushlib.widget.BackgroundView;
import com.briribex.kdanbrushlib.widget.DrawView;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

public class EditorActivity_ViewBinding implements Unbinder {
	/**
	 * Nulled first in unbind(), which uses it to detect a second call.
	 */
	private EditorActivity target;

	/**
	 * Kept so unbind() can remove the click listeners; apart from vShowBrushList, the activity has
	 * no field for these views.
	 */
	private View viewShowBrushList;
	private View viewResetZoom;
	private View viewAttachment;
	private View viewPageMgr;
	private View viewMore;

	public EditorActivity_ViewBinding(EditorActivity target) {
		// Searches the whole window's decor view, so the activity's content view must already be
		// set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	public EditorActivity_ViewBinding(final EditorActivity target,
                                      View source) {
		this.target = target;

		View view;
		// A missing id makes the lookup throw IllegalStateException naming the field, and a view
		// of the wrong type fails the cast here rather than at first use.
		target.toolbar = Utils.findRequiredViewAsType(source,
                R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.backgroundView = Utils.findRequiredViewAsType(source,
                R.id.background_view, "field 'backgroundView'",
                BackgroundView.class);
		target.drawView = Utils.findRequiredViewAsType(source,
                R.id.drawerview, "field 'drawView'", DrawView.class);
		target.mediaViewContainer = Utils.findRequiredViewAsType(source,
                R.id.media_view, "field 'mediaViewContainer'",
                MediaViewContainer.class);
		target.scaleHandlerView = Utils.findRequiredViewAsType(source,
                R.id.scalehandler, "field 'scaleHandlerView'",
                ScaleHandlerView.class);
		target.vProgressBar = Utils.findRequiredViewAsType(source,
                R.id.progressBar, "field 'vProgressBar'",
                ProgressBar.class);
		target.bottomButtons = Utils.findRequiredViewAsType(source,
                R.id.bottom_buttons, "field 'bottomButtons'",
                LinearLayout.class);
		// show_brush_list is both a field and a click target, so it is found once, cast separately
		// and also kept in viewShowBrushList.
		view = Utils.findRequiredView(source,
                R.id.show_brush_list,
                "field 'vShowBrushList' and method 'onShowBrushList'");
		target.vShowBrushList = Utils.castView(view,
                R.id.show_brush_list, "field 'vShowBrushList'",
                ImageButton.class);
		viewShowBrushList = view;
		// DebouncingOnClickListener drops further debounced clicks until the main thread
		// re-enables them, so a quick double tap calls onShowBrushList once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onShowBrushList();
			}
		});
		target.mediaInsertView = Utils.findRequiredViewAsType(source,
                R.id.media_insert_view, "field 'mediaInsertView'",
                MediaInsertView.class);
		target.vBrushTools = Utils.findRequiredViewAsType(source,
                R.id.brush_tool, "field 'vBrushTools'", ViewGroup.class);
		target.vStickerMenu = Utils.findRequiredViewAsType(source,
                R.id.sticker_menu, "field 'vStickerMenu'",
                ViewGroup.class);
		target.vPaperMenu = Utils.findRequiredViewAsType(source,
                R.id.paper_menu, "field 'vPaperMenu'", ViewGroup.class);
		target.vMoreMenu = Utils.findRequiredViewAsType(source,
                R.id.more_frame, "field 'vMoreMenu'", MoreView.class);
		target.vTextStyleMenu = Utils.findRequiredViewAsType(source,
                R.id.text_style_menu, "field 'vTextStyleMenu'",
                ViewGroup.class);
		target.vScaleRate = Utils.findRequiredViewAsType(source,
                R.id.scalerate, "field 'vScaleRate'", TextView.class);
		target.vResultFrame = Utils.findRequiredViewAsType(source,
                R.id.result_frame, "field 'vResultFrame'", ViewGroup.class);

		// Layer
		target.layerView = Utils.findRequiredViewAsType(source,
				R.id.layer_view, "field 'layerView'", RelativeLayout.class);
		// Found without a type check because the field is a plain View.
		target.layerViewOutside = Utils.findRequiredView(source, R.id.layer_view_outside, "field 'layerViewOutside'");
		target.layerRecyclerView = Utils.findRequiredViewAsType(source,
				R.id.layer_recyclerview, "field 'layerRecyclerView'", RecyclerView.class);

		// These click-only views get no activity field; only the listener and the kept reference
		// are set.
		view = Utils.findRequiredView(source, R.id.reset_zoom, "method 'onResetZoom'");
		viewResetZoom = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onResetZoom();
			}
		});
		view = Utils.findRequiredView(source, R.id.attachment, "method 'onAttachmentClick'");
		viewAttachment = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAttachmentClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.page_mgr, "method 'onPageManager'");
		viewPageMgr = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPageManager();
			}
		});
		view = Utils.findRequiredView(source, R.id.more, "method 'onMore'");
		viewMore = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onMore();
			}
		});
	}

	@Override
	public void unbind() {
		// Copying target to a local and nulling the field first makes a second unbind() throw
		// instead of running twice.
		EditorActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.backgroundView = null;
		target.drawView = null;
		target.mediaViewContainer = null;
		target.scaleHandlerView = null;
		target.vProgressBar = null;
		target.bottomButtons = null;
		target.vShowBrushList = null;
		target.mediaInsertView = null;
		target.vBrushTools = null;
		target.vStickerMenu = null;
		target.vPaperMenu = null;
		target.vMoreMenu = null;
		target.vTextStyleMenu = null;
		target.vScaleRate = null;
		target.vResultFrame = null;

		// Layer
		target.layerView = null;
		target.layerViewOutside = null;
		target.layerRecyclerView = null;

		// Listeners are removed through the kept references because most of these views have no
		// activity field.
		viewShowBrushList.setOnClickListener(null);
		viewShowBrushList = null;
		viewResetZoom.setOnClickListener(null);
		viewResetZoom = null;
		viewAttachment.setOnClickListener(null);
		viewAttachment = null;
		viewPageMgr.setOnClickListener(null);
		viewPageMgr = null;
		viewMore.setOnClickListener(null);
		viewMore = null;
	}
}
