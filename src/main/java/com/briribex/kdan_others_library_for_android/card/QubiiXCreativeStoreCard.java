/*
 * A card built on BaseCard. Every constructor fills the base card's image, title, supporting text
 * and first action button with fixed resources. Taps on the image and on the button go to two
 * separate listeners that the caller may set later. The listeners are looked up when a tap
 * happens, so setting or replacing them after construction works, and a null listener makes that
 * tap do nothing.
 */
package com.briribex.kdan_others_library_for_android.card;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.briribex.kdan_others_library_for_android.R;

public class QubiiXCreativeStoreCard extends BaseCard {

    private View.OnClickListener onClickViewNowListener;
    private View.OnClickListener onClickImageListener;

    public QubiiXCreativeStoreCard(Context context) {
        super(context);
        initView();
    }

    public QubiiXCreativeStoreCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QubiiXCreativeStoreCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 作用：設定"View Now"按鈕顏色
     *
     * @param textColor 顏色
     */
    public void setButtonColor(int textColor) {
        // This is valid right after construction, because initView has already made this button
        // visible and set its text.
        getAction1Button().setTextColor(textColor);
    }

    /**
     * 作用：設定當點擊"View Now"按鈕時所發生的事情
     *
     * @param onClickViewNowListener 事件
     */
    public void setOnClickViewNowListener(View.OnClickListener onClickViewNowListener) {
        this.onClickViewNowListener = onClickViewNowListener;
    }

    /**
     * 作用：設定當點擊圖片時所發生的事情
     *
     * @param onClickImageListener 事件
     */
    public void setOnClickImageListener(View.OnClickListener onClickImageListener) {
        this.onClickImageListener = onClickImageListener;
    }

    /**
     * 作用：設定圖片、標題、描述、按鈕
     */
    private void initView() {
        //設定圖片+點擊後的事情
        getMediaImageView().setImageResource(R.mipmap.creative_store_card_qubii);
        // The lambda reads the field on each tap instead of capturing the listener, which is why
        // the setters can be called after initView.
        getMediaImageView().setOnClickListener(v -> {
            if (onClickImageListener != null) {
                onClickImageListener.onClick(v);
            }
        });

        //設定標題文字
        getPrimaryTextTextView().setVisibility(View.VISIBLE);
        getPrimaryTextTextView().setText(R.string.qubii_card_title);
        // setBackground exists only from API 16. Older platforms fall back to
        // setBackgroundDrawable with the same gradient drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getPrimaryTextTextView().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_white));
        } else {
            getPrimaryTextTextView().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_white));
        }

        //設定描述文字
        getSupportingTextTextView().setVisibility(View.VISIBLE);
        getSupportingTextTextView().setText(R.string.qubii_card_description);
        int textColor = getContext().getResources().getColor(R.color.card_view_supporting_text_color);
        getSupportingTextTextView().setTextColor(textColor);

        //設定"View Now"按鈕+點擊後的事情
        getAction1Button().setVisibility(View.VISIBLE);
        getAction1Button().setText(R.string.creative_store_card_view);
        // Works the same way as the image handler, but uses its own listener field, so the two
        // taps can do different things.
        getAction1Button().setOnClickListener(v -> {
            if (onClickViewNowListener != null) {
                onClickViewNowListener.onClick(v);
            }
        });
    }
}
