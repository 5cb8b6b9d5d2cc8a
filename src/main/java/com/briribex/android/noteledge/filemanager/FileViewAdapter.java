/*
 * Backs the file manager grid with a private copy of the note list and a parallel list of per-note
 * states, kept at the same length and index order. getView reuses or creates a FileView and
 * reinitialises it from those lists at the size given by setWidthHeight; updateIndexFile refreshes
 * a tile already on screen.
 */
package com.briribex.android.noteledge.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briribex.android.noteledge.model.KMNote;

import java.util.ArrayList;

public class FileViewAdapter extends BaseAdapter{
	private Context context;
	public ArrayList<KMNote> _allnotes;
	public ArrayList<Integer> _state;
	private float width;
	private float height;
	private FileView fileView;
	private int state;
	
	public int getState() {
		return state;
	}



	public void setState(int state) {
		this.state = state;
	}



	public FileViewAdapter(Context context, ArrayList<KMNote> allnotes) {
		this.context = context;
		// ArrayList.clone is shallow: adding or removing notes here doesn't change the caller's
		// list, but the KMNote objects are shared.
		_allnotes = (ArrayList<KMNote>) allnotes.clone();
		_state = new ArrayList();
		for(int i=0; i < _allnotes.size(); i++){
			_state.add(FileView.STATE_NOMO);
		}
	}
	
	// add note
	public void addNote(KMNote note){
		_allnotes.add(note);
		_state.add(FileView.STATE_NOMO);
	}
	
	// remove note
	public void removeNote(KMNote note){
		// The index must be read before the note is removed; remove(int) then drops the state by
		// position. A note not in the list gives index -1, and the removal throws.
		_state.remove(_allnotes.indexOf(note));
		_allnotes.remove(note);
	}
	
	
	public void setWidthHeight(float w, float h){
		this.width = w;
		this.height = h;
	}



	public void updateIndexFile(int position){
		int indexView = ((FileManager)context).gridView.getFirstVisiblePosition();
		// Grid children cover only visible positions, so the child index is position minus the
		// first visible one; for example, first visible 8 and position 10 give child 2. An
		// off-screen position yields no child.
		View v = ((FileManager)context).gridView.getChildAt(position-indexView);
        FileView fileView = (FileView)v;
        fileView.initFileViewParams(_allnotes.get(position), _state.get(position), width, height);
        fileView.setState(_state.get(position));
		
	}
	@Override
	public int getCount() {
		return _allnotes.size();
	}

	@Override
	public Object getItem(int position) {
		return _allnotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileView fileView;
		if (convertView != null)
			fileView = (FileView) convertView;
		else
			fileView = new FileView(context);

		// Recycled views still hold their previous note, so every call reinitialises them with
		// this position's note, state and size.
		fileView.initFileViewParams(_allnotes.get(position), _state.get(position), width, height);
		fileView.setState(_state.get(position));
		return fileView;
	}
	
}
