/*
 * Shows an upload task as a row with a name label and a progress bar, looking up task_name and
 * task_progress on the first setter call and caching them. Neither constructor inflates those
 * children, so they must already be inside this layout when a setter runs.
 */
package com.briribex.android.noteledge.controller.exportpdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;

public class UploadTaskItem extends RelativeLayout {
	private TextView nameText=null;
    private ProgressBar progressBar=null;
    public UploadTaskItem(Context context) {
        super(context);
    }
    public UploadTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setTitle(String name) {
        if (nameText == null) {
            nameText = (TextView)findViewById(R.id.task_name);
        }
        nameText.setText(name);
    }
    
    
    public void setProgress(int percent) {
        if (progressBar == null) {
            progressBar = (ProgressBar)findViewById(R.id.task_progress);
        }
        progressBar.setProgress(percent);
    }
}
