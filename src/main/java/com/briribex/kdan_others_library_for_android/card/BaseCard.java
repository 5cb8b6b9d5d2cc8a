/*
 * Provides a reusable card frame with a media image, primary and supporting texts and three action
 * buttons, all looked up once from the inflated layout. Each text setter hides its view when given
 * an empty value and shows it otherwise, so one call both fills and toggles a slot. The getters
 * expose the raw views so subclasses can style them or attach listeners directly. Every
 * constructor calls initView, so the view fields are set once construction ends.
 */
package com.briribex.kdan_others_library_for_android.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.kdan_others_library_for_android.R;

public class BaseCard extends FrameLayout {

    private View rootView;

    private ImageView mediaImageView;
    private TextView primaryTextTextView;
    private TextView supportingTextTextView;
    private Button action1Button;
    private Button action2Button;
    private Button action3Button;

    public BaseCard(Context context) {
        super(context);
        initView(context);
    }

    public BaseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ImageView getMediaImageView() {
        return mediaImageView;
    }

    public TextView getPrimaryTextTextView() {
        return primaryTextTextView;
    }

    public TextView getSupportingTextTextView() {
        return supportingTextTextView;
    }

    public Button getAction1Button() {
        return action1Button;
    }

    public Button getAction2Button() {
        return action2Button;
    }

    public Button getAction3Button() {
        return action3Button;
    }

    public void setMedia(int resource) {
        mediaImageView.setImageResource(resource);
    }

    public void setMedia(Drawable drawable) {
        mediaImageView.setImageDrawable(drawable);
    }

    /**
     * @param resource Invalid id(-1) to indicate not showing the primary text view
     */
    public void setPrimaryText(int resource) {
        // Only -1 hides the view; any other id is passed to setText and must name a real string
        // resource.
        setTextAndChangeVisibility(primaryTextTextView, resource);
    }

    /**
     * @param text Empty string(null) to indicate not showing the primary text view
     */
    public void setPrimaryText(String text) {
        // null and "" both hide the view, and the text is still assigned, so a hidden view does
        // not keep its old text.
        setTextAndChangeVisibility(primaryTextTextView, text);
    }

    /**
     * @param resource Invalid id(-1) to indicate not showing the supporting text view
     */
    public void setSupportingText(int resource) {
        setTextAndChangeVisibility(supportingTextTextView, resource);
    }

    /**
     * @param text Empty string(null) to indicate not showing the supporting text view
     */
    public void setSupportingText(String text) {
        setTextAndChangeVisibility(supportingTextTextView, text);
    }

    /**
     * @param text Empty string(null) to indicate not showing the action 1 button
     */
    public void setAction1Text(String text) {
        // Unlike actions 2 and 3, this sets no listener; callers attach one through
        // getAction1Button.
        setTextAndChangeVisibility(action1Button, text);
    }

    /**
     * @param text Empty string(null) to indicate not showing the action 2 button
     */
    public void setAction2(String text, OnClickListener listener) {
        // The listener is attached even when empty text hides the button, so it is already in
        // place once text is shown again.
        setTextAndOnClickListener(action2Button, text, listener);
    }

    /**
     * @param text Empty string(null) to indicate not showing the action 3 button
     */
    public void setAction3(String text, OnClickListener listener) {
        setTextAndOnClickListener(action3Button, text, listener);
    }

    private void setTextAndOnClickListener(TextView targetTextView, int resource, OnClickListener listener) {
        setTextAndChangeVisibility(targetTextView, resource);
        targetTextView.setOnClickListener(listener);
    }

    private void setTextAndOnClickListener(TextView targetTextView, String text, OnClickListener listener) {
        setTextAndChangeVisibility(targetTextView, text);
        targetTextView.setOnClickListener(listener);
    }

    private void setTextAndChangeVisibility(TextView targetTextView, int resource) {
        // For example, setPrimaryText(-1) hides the view and skips setText, while a real id shows
        // the view and loads that string.
        targetTextView.setVisibility(resource == -1 ? GONE : VISIBLE);
        if (resource != -1) {
            targetTextView.setText(resource);
        }
    }

    private void setTextAndChangeVisibility(TextView targetTextView, String text) {
        // TextUtils.isEmpty covers both null and the empty string.
        targetTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        targetTextView.setText(text);
    }

    private void initView(Context context) {
        // inflate with this card as root attaches the layout to the card and returns the card, so
        // the lookups below search the card's own children.
        rootView = inflate(context, R.layout.widget_base_card, this);

        primaryTextTextView = (TextView) rootView.findViewById(R.id.textView_baseCard_primaryText);

        mediaImageView = (ImageView) rootView.findViewById(R.id.imageView_baseCard_media);
        primaryTextTextView = (TextView) rootView.findViewById(R.id.textView_baseCard_primaryText);
        supportingTextTextView = (TextView) rootView.findViewById(R.id.textView_baseCard_supportingText);
        action1Button = (Button) rootView.findViewById(R.id.button_baseCard_action1);
        action2Button = (Button) rootView.findViewById(R.id.button_baseCard_action2);
        action3Button = (Button) rootView.findViewById(R.id.button_baseCard_action3);
    }

}
