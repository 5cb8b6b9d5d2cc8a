/*
 * Pairs a background service, built on BaseService rather than BaseView, with a presenter that
 * sends the second-verification request; the service side can finish itself.
 */
package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseService;

public interface SecondVerificationServiceContract {
    interface SecondVerificationService extends BaseService<Presenter>{
        void finishService();
    }

    interface Presenter extends BasePresenter{

        void sendSecondVerificationRequest();
    }
}
