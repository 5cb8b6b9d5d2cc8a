/*
 * Presenter that sends a new nickname to the cloud account. It shows progress, runs
 * modifyUserInfoRx on an IO thread and, back on the main thread, closes the nickname screen on
 * success or shows an error message. attach and dispatch set and clear the view, and each callback
 * returns early once the view is cleared.
 */
package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import android.content.Context;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.SetNickContract;
import com.briribex.cloud.screen.model.KdanCloudUser;

import org.koin.java.KoinJavaComponent;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SetNickPresenter extends ViewModel implements SetNickContract.Presenter {

    private MyAppModel appModel;
    private SetNickContract.SetNickView setNickView;

    public SetNickPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        if (component instanceof SetNickContract.SetNickView){
            setNickView = (SetNickContract.SetNickView) component;
        }
    }

    @Override
    public void dispatch() {
        setNickView = null;
    }

    @Override
    public void sendPostUpdateMemberInfoRequest(String memberName) {
        KdanCloudUser user = KoinJavaComponent.get(KdanCloudUser.class);
        if (setNickView != null) setNickView.showSetNickProgressDialog();
        // Only the name and the device language tag (for example "en-US") are passed; the other
        // fields are null.
        user.modifyUserInfoRx(null, null, null, memberName, null, Locale.getDefault().toLanguageTag())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (setNickView == null) return;
                    setNickView.dismissProgressDialog();
                    if (success) {
                        setNickView.clickCancelSetNick();
                    } else {
                        // A false result carries no message of its own, so the generic error
                        // string is read through a Context from Koin.
                        Context context = KoinJavaComponent.get(Context.class);
                        setNickView.showMsg(context.getString(R.string.error));
                    }
                }, throwable -> {
                    if (setNickView == null) return;
                    setNickView.dismissProgressDialog();
                    // Unlike a false result, a thrown error shows the throwable's own message.
                    setNickView.showMsg(throwable.getMessage());
                });
    }
}
