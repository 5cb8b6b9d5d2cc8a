/*
 * Contract for setting a nickname: the presenter posts the nickname as a member-info update, and
 * the view shows or dismisses progress, handles submit and cancel clicks and shows messages.
 */
package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

public interface SetNickContract {
    interface SetNickView extends BaseView<Presenter> {

        void showSetNickProgressDialog();

        void clickSetNickSubmit();

        void clickCancelSetNick();

        void showMsg(String string);

        void dismissProgressDialog();

    }

    interface Presenter extends BasePresenter{

        void sendPostUpdateMemberInfoRequest(String nickname);

    }
}
