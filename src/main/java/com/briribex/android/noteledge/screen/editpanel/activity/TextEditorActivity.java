/*
 * Text editor started for a result. launch passes the starting text under the "text" extra with
 * request code REQUEST_TEXT_EDIT. onCreate binds the EditText and fills it, and the OK and Cancel
 * buttons end the activity with a result.
 */
package com.briribex.android.noteledge.screen.editpanel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;

public class TextEditorActivity extends Activity {

    /**
     * Request code the caller receives in onActivityResult to tell this editor's result apart from
     * others.
     */
    public static final int REQUEST_TEXT_EDIT = 101;

    @BindView(R.id.text)
    EditText vText;

    /**
     * launch editor
     *
     * @param parent the parent activity
     * @param init   the initial text
     */
    public static void launch(Activity parent, String init) {
        Intent i = new Intent(parent, TextEditorActivity.class);
        i.putExtra("text", init);
        parent.startActivityForResult(i, REQUEST_TEXT_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (getIntent().hasExtra("text")) {
            vText.setText(getIntent().getStringExtra("text"));
        }

        vText.requestFocus();
        // Focusing the field and forcing the soft keyboard visible lets typing start at once
        // without a tap.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @OnClick(R.id.ok)
    void onOk() {
        Intent intent = new Intent();
        // The edited text goes back under the same "text" key used for input; the cancel path
        // returns no data at all.
        intent.putExtra("text", vText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
