/*
 * Lets the user edit a KMText's string, bold and italic state, size and color in a dialog, then
 * writes the edits back into the same object and hands it to a listener. setKmText has to run
 * before the dialog is created, because onCreateDialog binds the views through ButterKnife and
 * fills them from the stored KMText at once. Bold, italic, color and size changes only touch the
 * preview EditText and the textSize field. Nothing reaches the KMText until onOk copies those
 * values over.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMText;

public class TextEditorDialog extends DialogFragment{

    /**
     * These are font size bounds in points. The seek bar spans MAX minus MIN, so progress 0 to 54
     * maps to sizes 6 to 60.
     */
    private static final int MAX_TEXT_SIZE = 60;
    private static final int MIN_TEXT_SIZE = 6;
    private int fontState;
    KMText kmText;
    private TextEditorListener listener;

    @BindView(R.id.text) EditText vText;
    @BindView(R.id.bold) ImageButton vBold;
    @BindView(R.id.italic) ImageButton vItalic;
    @BindView(R.id.size) TextView vSize;
    @BindView(R.id.seekBar) SeekBar vSeekbar;

    /**
     * Holds the size chosen so far: it starts as the KMText size, is replaced by seek bar drags,
     * and is saved by onOk.
     */
    float textSize;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_editor,null);
        ButterKnife.bind(this, view);
        initViewWithKmText();
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (kmText != null) {
            initViewWithKmText();
        }
    }

    /**
     * Copies the KMText into the widgets. Font states 0, 1, 2 and 4 select neither button, bold,
     * italic or both, the same codes getFontState returns; any other value leaves the buttons as
     * they were.
     */
    private void initViewWithKmText() {
        //check bold/italic enable
        switch (kmText.getFontState()){
            case 0:
                vBold.setSelected(false);
                vItalic.setSelected(false);
                break;
            case 1:
                vBold.setSelected(true);
                vItalic.setSelected(false);
                break;
            case 2:
                vBold.setSelected(false);
                vItalic.setSelected(true);
                break;
            case 4:
                vBold.setSelected(true);
                vItalic.setSelected(true);
                break;
        }
        vText.setText(kmText.getText());
        // The preview starts in the normal style whatever the buttons show; getTextStyle only
        // applies once a button is toggled.
        vText.setTypeface(null, Typeface.NORMAL);
        vText.setTextSize(kmText.getFontSize());
        vText.setTextColor(Cofig.colorFromString(kmText.getFontColor()));
        vSize.setText(kmText.getFontSize()+" pt");
        setupSeekbar();
    }

    private void setupSeekbar(){
        vSeekbar.setMax(MAX_TEXT_SIZE-MIN_TEXT_SIZE);
        textSize =kmText.getFontSize();
        // Progress is the whole-number size minus MIN, so a stored size of 12.5 is cast to 12 and
        // gives progress 6. The listener is attached after this call, so it does not fire here.
        vSeekbar.setProgress(((int)textSize) - MIN_TEXT_SIZE);
        vSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the size: a drag to progress 20 gives textSize 26 and a
                // 26 pt preview.
                if(fromUser){
                    textSize = progress+ MIN_TEXT_SIZE;
                    vSize.setText(textSize+" pt");
                    vText.setTextSize(textSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.ok) public void onOk(){
        //set data
        String s = vText.getText().toString();
        kmText.setText(s);
        kmText.setFontState(getFontState());
        //color
        int c  = vText.getCurrentTextColor();
        int a = 255;      // always fully opaque

        int r = (c & 0x00ff0000) >> 16; // get the red
        int g = (c & 0x0000ff00) >> 8; // get the green
        int b = (c & 0x000000ff); // get the blue
        kmText.setFontColor(r,g,b,a);
        // The font name is fixed, whatever was stored before.
        kmText.setfontName("serif");
        kmText.setFontSize(textSize);
        // The dialog is dismissed before the listener runs. The listener receives the same KMText
        // instance passed to setKmText, now modified.
        getDialog().dismiss();
        listener.onTextEditorResult(kmText);
    }

    @OnClick(R.id.bold) public void onBold(){
        vBold.setSelected(!vBold.isSelected());
        vText.setTypeface(null,getTextStyle());
     }
    @OnClick(R.id.italic) public void onItalic(){
        vItalic.setSelected(!vItalic.isSelected());
        vText.setTypeface(null,getTextStyle());
    }

    /**
     * Combines the two toggles into a Typeface style for the preview, with the same branch order
     * getFontState uses for its stored code.
     */
    private int getTextStyle(){
        if (vBold.isSelected() && vItalic.isSelected()){
            return Typeface.BOLD_ITALIC;
        }else if (vBold.isSelected() && !vItalic.isSelected()){
            return Typeface.BOLD;
        }else if (!vBold.isSelected() && vItalic.isSelected()){
            return Typeface.ITALIC;
        }else {
            return Typeface.NORMAL;
        }
    }


    @OnClick(R.id.color_000) public void onColor000(){
        vText.setTextColor(0xFF000000);
    }
    @OnClick(R.id.color_00f) public void onColor00F(){
        vText.setTextColor(0xFF0000FF);
    }
    @OnClick(R.id.color_0ff) public void onColor0FF(){
        vText.setTextColor(0xFF00FFFF);
    }
    @OnClick(R.id.color_0f0) public void onColor0F0(){
        vText.setTextColor(0xFF00FF00);
    }
    @OnClick(R.id.color_90f) public void onColor90F(){
        vText.setTextColor(0xFF9900FF);
    }
    @OnClick(R.id.color_f00) public void onColorF00(){
        vText.setTextColor(0xFFFF0000);
    }
    @OnClick(R.id.color_f0f) public void onColorF0F(){
        vText.setTextColor(0xFFFF00FF);
    }
    @OnClick(R.id.color_f60) public void onColorF60(){
        vText.setTextColor(0xFFFF6F00);
    }
    @OnClick(R.id.color_ff0) public void onColorFF0(){
        vText.setTextColor(0xFFFFFF00);
    }
    @OnClick(R.id.color_fff) public void onColorFFF(){
        vText.setTextColor(0xFFFFFFFF);
    }
    /**
     * Stores the text to edit and the receiver of onOk's result. Call this before showing the
     * dialog, since onCreateDialog reads kmText right away and onOk calls the listener.
     */
    public void setKmText(KMText kmText, TextEditorListener listener){
        this.kmText = kmText;
        this.listener = listener;
    }

    public int getFontState(){
        if (vBold.isSelected() && vItalic.isSelected()){
            return 4;
        }else if (vBold.isSelected() && !vItalic.isSelected()){
            return 1;
        }else if (!vBold.isSelected() && vItalic.isSelected()){
            return 2;
        }else {
            return 0;
        }
    }

    public interface TextEditorListener{
        void onTextEditorResult(KMText kmText);
    }
}
