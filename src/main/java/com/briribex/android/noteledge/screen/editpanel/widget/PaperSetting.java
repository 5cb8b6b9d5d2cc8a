/*
 * A panel for picking a paper background from a strip of twelve drawable thumbnails and applying
 * it through a PaperCallBack. Only the one-argument constructor inflates the layout, builds the
 * strip and attaches listeners. Tapping a thumbnail stores its index in choosed_position, requests
 * a preview, then applies it to the current page through the apply-current button. The apply-all
 * and set-default buttons reuse that stored index, and touching the strip clears the adapter
 * selection and removes the background. The handlers call the callback without a null check, so it
 * must be set before the user interacts.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.adapter.HorizontalListViewAdapter;

import java.util.HashMap;

public class PaperSetting extends LinearLayout {

	/**
	 * Within this class the adapter only has its selection index cleared on touch; the strip
	 * itself is built by initPaperList.
	 */
	public HorizontalListViewAdapter adapter;
	private HorizontalScrollView scrollView;
	private LinearLayout vPaperList;
	private TextView applycurrent,applyall ;
	private TextView setdefault;

	/**
	 * Index into ids of the last tapped thumbnail. It stays 0 until a tap, so applying before
	 * choosing uses the first paper.
	 */
	private int choosed_position;

	public interface PaperCallBack {
		public void removeBackgroud();

		public void setDefault(int position);

		public void applycurrentBackgroud(int position);

		public void applyallBackgroud(int position);

		public void reviewBackgroud(int position);

	}

	PaperCallBack callback;

	public PaperCallBack getCallback() {
		return callback;
	}

	public void setCallback(PaperCallBack callback) {
		this.callback = callback;
	}

	public PaperSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PaperSetting(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_paper_setting,
				this);

		applycurrent = (TextView) this.findViewById(R.id.apply_currentpage);
		applyall = (TextView) this.findViewById(R.id.apply_allpage);
		setdefault = (TextView) this.findViewById(R.id.set_as_default);

		// ids is already filled here because field initializers run before the constructor body.
		adapter = new HorizontalListViewAdapter(this.getContext(), ids);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		vPaperList = (LinearLayout) findViewById(R.id.paper_list);
		initPaperList(context);
		
		int thumnail_default_width = getResources().getDimensionPixelOffset(R.dimen.thumnail_default_width);

		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Returning false lets the scroll view still handle the event and scroll.
				adapter.setSelectIndex(-1);
				adapter.notifyDataSetChanged();
				Log.v("editor:papger", "event.getRawX()" + e.getRawX()
						+ "scrollView.getScrollX()" + scrollView.getScrollX());
				callback.removeBackgroud();
				return false;
			}
		});

		applycurrent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callback.applycurrentBackgroud(choosed_position);
			}
		});
		applyall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callback.applyallBackgroud(choosed_position);
			}
		});

		setdefault.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// performClick runs the apply-current listener synchronously, so the page is
				// updated before the default is recorded.
				applycurrent.performClick();
				callback.setDefault(choosed_position);;
			}
		});

	}

	/**
	 * Keyed by strip position; purgeSelect uses it to clear each item's selected state.
	 */
	private HashMap<Integer,ViewHolder> viewHolders;
	int[] ids = { 
			R.drawable.paper_s1,
			R.drawable.paper_s2,
			R.drawable.paper_s3,
			R.drawable.paper_s4,
			R.drawable.paper_s5,
			R.drawable.paper_s6,
			R.drawable.paper_s7,
			R.drawable.paper_s8,
			R.drawable.paper_s9,
			R.drawable.paper_s10,
			R.drawable.paper_s11,
			R.drawable.paper_s12,
		};

	{
		viewHolders = new HashMap<Integer,ViewHolder>();
	}

	public void purgeSelect() {
		for (int i : viewHolders.keySet()) {
			viewHolders.get(i).wrapper.setSelected(false);
		}
	}

	private class PaperClickListener implements OnClickListener {

		public PaperClickListener(int position) {
			this.position = position;
		}
		int position;

		@Override
		public void onClick(View v) {
			// Clears the old selection before marking the tapped view. For the third thumbnail,
			// position 2 triggers reviewBackgroud(2) and then applycurrentBackgroud(2).
			purgeSelect();
			choosed_position = position;
			v.setSelected(true);
			callback.reviewBackgroud(position);
			applycurrent.performClick();
		}
	}

	public class ViewHolder {
		public ImageView img;
		public RelativeLayout wrapper;
	}

	private void initPaperList(Context context){
		for (int i = 0; i < ids.length; i++){
			int id = ids[i];
			ViewHolder holder = new ViewHolder();
			// Inflating with a null parent drops the item root's layout params, so LinearLayout
			// params with an 8 px right margin are set explicitly.
			View view = LayoutInflater.from(context).inflate(R.layout.horizontal_list_item, null);
			holder.img = (ImageView)view.findViewById(R.id.img_list_item);
			holder.wrapper = (RelativeLayout)view.findViewById(R.id.wrapper);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0,0,8,0);
			view.setLayoutParams(params);
			holder.img.setImageResource(id);
			view.setOnClickListener(new PaperClickListener(i));
			vPaperList.addView(view);
			viewHolders.put(i, holder);
		}
	}



}
