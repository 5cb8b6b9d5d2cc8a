/*
 * Decides when the rate-us dialog may appear, keeping the state in a private SharedPreferences
 * file. tryToShow() counts calls and shows the dialog on every sixth call until the user has
 * pressed the rate button. Before showing, showDialog() wraps the dialog's positive callback so
 * that pressing rate first saves the "clicked" flag, after which tryToShow() never shows the
 * dialog again.
 */
package com.briribex.kdan_others_library_for_android.dialog.rateus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 給評對話框顯示輔助類
 *
 * 用法範例:
 *
 * 用法一:
 * new RateUsDialogHelper(this).tryToShow(new RateUsDialog(this).setOnPositive(() -> {})
 *
 *
 * 用法二:
 *
 * you will at least have this method in code
 * private RateUsDialog createRateUsDialog(){
 *      return new RateUsDialog(this).setOnPositive(() -> {))};
 * }
 *
 *  new RateUsDialogHelper(this).tryToShow(createRateUsDialog());
 *
 */
public class RateUsDialogHelper {

    private static final String SP_NAME = "SP_RATE_US";
    private static final String SP_TRY_SHOW_COUNT = "tryCount";
    private static final String SP_HAS_CLICKED_RATE_BTN = "hasClickedRateBtn";
    /**
     * Number of skipped calls before a show: the count must reach this value, so the dialog shows
     * on the sixth call, then the twelfth, and so on.
     */
    private static final int SHOW_INTERVAL = 5;

    private Context context;

    public RateUsDialogHelper(Context context){
        this.context = context;
    }


    /*
    ================================
    對外方法
    ================================
    */

    /**
     *
     * @return 是否曾點過給評按鈕
     *
     * 已點過意思即是使用者有點進商店給評
     */
    public boolean hasClickedRateBtn(){
        return getSP().getBoolean(SP_HAS_CLICKED_RATE_BTN, false);
    }

    /**
     * 將已點過給評按鈕狀態設為true
     *
     * 點給評時必須要呼叫此方法!!(否則不知道使用者是否曾經點過給評按鈕)
     */
    public void setClickedRateBtn(){
        getSP().edit().putBoolean(SP_HAS_CLICKED_RATE_BTN, true).apply();
    }


    /**
     * 試著顯示給評對話框
     *
     * @param rateUsDialog
     *
     * 自行傳入上面RateUsDialog 之物件
     *
     * @return 是否對話框有顯示
     *
     */
    public boolean tryToShow(RateUsDialog rateUsDialog){

        // Once the rate button has been pressed, the count is left as it is and nothing shows.
        if (hasClickedRateBtn()){
            return false;
        }

        // Example from a fresh install: calls one to five raise the count from 0 to 5 and return
        // false; call six sees 5, resets it to 0 and shows.
        if (getTryCount() >= SHOW_INTERVAL){
            resetTryCount();
        }else {
            increaseTryCount();
            return false;
        }

        showDialog(rateUsDialog);
        return true;
    }


    private void showDialog(RateUsDialog rateUsDialog){
        // Reads the caller's positive action before replacing it, so the wrapper can still run it
        // after saving the flag.
        Runnable runnable = rateUsDialog.getOnPositive();

        rateUsDialog.setOnPositive(() -> {
            setClickedRateBtn();
            if (runnable != null){
                runnable.run();
            }
        });

        rateUsDialog.show();
    }

    /*
    ================================
    SharedPreference
    將給評對話框相關行為資訊記錄
    ================================
    */

    /**
     * Getter/Setter for 嘗試顯示 Dialog 次數
     */
    void resetTryCount(){
        getSP().edit().putInt(SP_TRY_SHOW_COUNT, 0).apply();
    }

    void increaseTryCount(){
        // Read, add one and write back as separate steps, with apply() saving in the background.
        int tryCount = getTryCount();
        tryCount = tryCount + 1;
        getSP().edit().putInt(SP_TRY_SHOW_COUNT, tryCount).apply();
    }

    int getTryCount(){
        return getSP().getInt(SP_TRY_SHOW_COUNT, 0);
    }


    /*
    ================================
    SharedPreference
    ================================
    */

    private SharedPreferences getSP(){
        // Opens the file on each call instead of caching it.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
