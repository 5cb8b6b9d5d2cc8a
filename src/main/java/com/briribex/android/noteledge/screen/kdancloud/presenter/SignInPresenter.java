/*
 * Drives the cloud sign-in screen. Email/password or Facebook sign-in runs off the main thread
 * through appModel, and the response is stored. The account data is then loaded, and the user
 * either enters directly or is sent to set a nickname. Each request is an Observable subscribed on
 * the io scheduler and observed on the main thread, with the progress dialog shown on subscribe
 * and dismissed on unsubscribe. A successful sign-in calls sendAccountInfoRequest, whose
 * completion calls checkUserName, so view navigation happens only at the end of that chain. The
 * view is held from attach until dispatch, and UI callbacks check it for null because responses
 * can arrive after dispatch.
 */
package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.facebook.AccessToken;
import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.SignInContract;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetUserInfoData;
import com.briribex.cloud.apirequester.responses.iapcenter.GetServicesData;
import com.briribex.cloud.apirequester.responses.membercenter.NewGetMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookSignInData;
import com.briribex.cloud.apirequester.responses.membercenter.PostMemberSignInData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRefreshTokenData;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignInPresenter extends ViewModel implements SignInContract.Presenter {

    private MyAppModel appModel;
    /**
     * Set by attach only when the component implements the sign-in view, and cleared by dispatch.
     * Null means there is no screen to update, so callbacks skip their UI work.
     */
    private SignInContract.SignInView signInView;

    public SignInPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent view) {
        // A component of any other type is ignored and leaves the previously held view unchanged.
        if (view instanceof SignInContract.SignInView) {
            signInView = (SignInContract.SignInView) view;
            signInView.setupResetPasswordText();
        }
    }

    @Override
    public void dispatch() {
        signInView = null;
    }

    @Override
    public void sendFacebookSignInRequest(AccessToken accessToken) {
        // The body runs on an io thread because of subscribeOn below, so blockingFirst waits there
        // for the network response and never on the main thread.
        Observable.create((Subscriber<? super BaseKdanData> subscriber) -> {
            // If the token check fails, nothing is emitted. The view restarts the Facebook login
            // with read permissions, and the stream ends without onCompleted or onError, so no
            // sign-in follow-up runs.
            if (appModel.checkFacebookToken(accessToken)) {
                subscriber.onNext(appModel.createFacebookSignInRequest(accessToken.getToken()).blockingFirst());
                subscriber.onCompleted();
            } else {
                // View methods have to run on the main thread, but this body is on the io thread,
                // so the UI calls are scheduled onto a main-thread worker.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    if (signInView != null) {
                        signInView.dismissProgressDialog();
                        signInView.loginFacebookWithReadPermissions();
                    }
                    subscriber.unsubscribe();
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (signInView != null) {
                        signInView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (signInView != null) {
                        signInView.showSignInProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        // When appModel.getAccountBind() is true, the view switches to the
                        // account-binding screen and no account data is loaded. Otherwise the
                        // success event is sent and the account data chain starts.
                        if (appModel.getAccountBind()) {
                            if (signInView != null) {
                                signInView.switchAccountBindActivity();
                            }
                        } else {
                            appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.FacebookSignInSuccess);
                            sendAccountInfoRequest();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Validation messages thrown in the create body and non-200 API messages
                        // thrown from onNext both arrive here, so e.getMessage() is the text the
                        // user sees.
                        if (signInView != null) {
                            signInView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData baseKdanData) {
                        // Any status other than 200 aborts the chain. The thrown exception is
                        // routed to onError, so onCompleted and the follow-up request never run.
                        if (baseKdanData.getApiStatus() != 200) {
                            throw new RuntimeException(baseKdanData.getApiMessage());
                        }

                        // The instanceof check guards the cast. Any other response type passes
                        // through without being stored.
                        if (baseKdanData instanceof PostFacebookSignInData) {
                            appModel.setFacebookSignInData((PostFacebookSignInData) baseKdanData);
                        }
                    }
                });
    }

    @Override
    public void sendMemberSignInRequest(final String userEmail, final String userPassword) {
        Observable.create((Subscriber<? super BaseKdanData> subscriber) -> {
            // Validation runs before any network call, and the email is checked first. With both
            // fields invalid, only the email error message is shown.
            if (!appModel.checkUserEmail(userEmail)) {
                throw new RuntimeException(appModel.getEmailErrorMsg());
            }

            if (!appModel.checkUserPassword(userPassword)) {
                throw new RuntimeException(appModel.getPasswordErrorMsg());
            }

            subscriber.onNext(appModel.createMemberSignInRequest(userEmail, userPassword).blockingFirst());
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (signInView != null) {
                        signInView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (signInView != null) {
                        signInView.showSignInProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        // Items precede completion on the same stream, so onNext has already
                        // stored the sign-in response before this sends the event and starts the
                        // account request.
                        appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.KdanMemberSignInSuccess);
                        sendAccountInfoRequest();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (signInView != null) {
                            signInView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData baseKdanData) {
                        if (baseKdanData.getApiStatus() != 200) {
                            throw new RuntimeException(baseKdanData.getApiMessage());
                        }

                        if (baseKdanData instanceof PostMemberSignInData) {
                            appModel.setMemberSignInData((PostMemberSignInData) baseKdanData);
                        }
                    }
                });
    }

    @Override
    public void sendAccountInfoRequest() {
        Observable.create((Subscriber<? super BaseKdanData> subscriber) -> {
            // With a valid access token, three responses are emitted in a fixed order: user info,
            // then service info, then member info. Each fetch blocks until the previous one
            // finishes, and only after all three does onCompleted call checkUserName.
            if (appModel.checkAccessToken(appModel.getAccessToken(), appModel.getExpireIn())) {
                subscriber.onNext(appModel.createGetUserInfoRequest(appModel.getAccessToken()).blockingFirst());
                subscriber.onNext(appModel.createGetServiceInfoRequest(appModel.getAccessToken()).blockingFirst());
                subscriber.onNext(appModel.createGetMemberInfoRequest(appModel.getAccessToken()).blockingFirst());
                subscriber.onCompleted();
            } else {
                subscriber.onNext(appModel.createRefreshTokenRequest(appModel.getRefreshToken()).blockingFirst());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (signInView != null) {
                        signInView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (signInView != null) {
                        signInView.showSignInProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after all three account responses have passed the status check
                        // and been stored.
                        checkUserName();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (signInView != null) {
                            signInView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData baseKdanData) {
                        if (baseKdanData.getApiStatus() != 200) {
                            throw new RuntimeException(baseKdanData.getApiMessage());
                        }

                        // Each response type goes to its own appModel setter. The refresh response
                        // also restarts the account request, which then reads the stored token.
                        if (baseKdanData instanceof GetUserInfoData) {
                            appModel.setUserInfoData((GetUserInfoData) baseKdanData);
                        } else if (baseKdanData instanceof GetServicesData) {
                            appModel.setServiceInfoData((GetServicesData) baseKdanData);
                        } else if (baseKdanData instanceof NewGetMemberInfoData) {
                            appModel.setGetMemberInfoData((NewGetMemberInfoData) baseKdanData);
                        } else if (baseKdanData instanceof PostRefreshTokenData) {
                            appModel.setRefreshTokenData((PostRefreshTokenData) baseKdanData);
                            sendAccountInfoRequest();
                        }
                    }
                });
    }

    @Override
    public void checkUserName() {
        if (signInView != null) {
            if (appModel.checkUserName(appModel.getName())) {
                signInView.signInSuccess();
            } else {
                signInView.switchSetNickNameActivity();
            }
        }
    }
}
