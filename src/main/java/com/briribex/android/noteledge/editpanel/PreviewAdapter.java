/*
 * Feeds page thumbnails to the preview grid from a private shallow copy of the page list and a
 * parallel list of per-page state ints. Each state entry starts at 1, and addPage and removePage
 * keep both lists aligned by position. getView and updateIndexPreivew both bind a PreviewView with
 * the page, its state and the child size from setChildWidthHeight. The single state field is
 * separate from the per-page list.
 */
package com.briribex.android.noteledge.editpanel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briribex.android.noteledge.model.KMPage;

import java.util.ArrayList;

public class PreviewAdapter extends BaseAdapter {
	private float _childWidth =0.0f;
	private float _childHeight =0.0f;
	
	private PreviewView preview;
	private Context context;
	public ArrayList<KMPage> _pageList;
	public ArrayList<Integer> _state;
	private int state;

	public PreviewAdapter(Context context, ArrayList<KMPage> pageList ) {
		this.context = context;
		this._pageList = (ArrayList<KMPage>) pageList.clone();
		ArrayList<Integer> _stateArray = new ArrayList<Integer>();
		for(int i=0;i<pageList.size();i++)
			_stateArray.add(1);
		_state = _stateArray;
	}
	
	/**
	 * Rebinds one cell in place. Grid children are counted from the first visible position, so
	 * index 12 with position 10 first on screen is child 2, and the page's cell must currently be
	 * on screen.
	 */
	public void updateIndexPreivew(int index){
		int visiblePosition = PreviewFragment.gridView.getFirstVisiblePosition();
		View view = PreviewFragment.gridView.getChildAt(index - visiblePosition);
		preview = (PreviewView) view;
		preview.setInitParams(_pageList.get(index), _state.get(index), _childWidth,_childHeight);
		preview.setState(_state.get(index));
	}

	public int getState(){
		return state;
	}
	public void setState(int newState){
		state = newState;
	}

	public void setChildWidthHeight(float W, float H){
		_childWidth = W;
		_childHeight = H;
	}
	
	public int getCount() {
		return _pageList.size();
	}

	public Object getItem(int index) {
		return _pageList.get(index);
	}

	public long getItemId(int index) {
		return index;
	}
	
	public void addPage(KMPage page){
		_pageList.add(page);
		_state.add(1);
	}
	
	/**
	 * The state entry is removed by index before the page itself, because indexOf can no longer
	 * find the page once it is gone.
	 */
	public void removePage(KMPage page){
		_state.remove(_pageList.indexOf(page));
		_pageList.remove(page);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("----====--------=====----","getView");
        if (convertView != null) {
        	preview = (PreviewView) convertView;
        } else {
        	preview = new PreviewView(context);
        }

		preview.setInitParams(_pageList.get(position), _state.get(position), _childWidth,_childHeight);
		preview.setState(_state.get(position));

		return preview;
	}

}
