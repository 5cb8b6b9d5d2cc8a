/*
 * Drives the cloud sign-up screen. Registering a new member, or signing in with Facebook, runs off
 * the main thread through appModel, and the account data is then loaded. Afterwards the user
 * either enters directly or is sent to set a nickname. Each request is an Observable subscribed on
 * the io scheduler and observed on the main thread; subscribing shows the progress dialog and
 * unsubscribing dismisses it. A successful registration and a non-binding Facebook sign-in both
 * call sendAccountInfoRequest, whose completion calls checkUserName. The view is held from attach
 * to dispatch, and callbacks skip UI work when it is null.
 */
package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.facebook.AccessToken;
import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.SignUpContract;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetUserInfoData;
import com.briribex.cloud.apirequester.responses.iapcenter.GetServicesData;
import com.briribex.cloud.apirequester.responses.membercenter.NewGetMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookSignInData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRefreshTokenData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRegisterMemberData;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignUpPresenter extends ViewModel implements SignUpContract.Presenter {

    private MyAppModel appModel;
    /**
     * Assigned by attach only for components implementing the sign-up view, and nulled by
     * dispatch. Every view call below is guarded against null because network results can arrive
     * after the screen is gone.
     */
    private SignUpContract.SignUpView signUpView;

    public SignUpPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent view) {
        // Other component types are ignored, and the previously held view stays in place.
        if (view instanceof SignUpContract.SignUpView) {
            signUpView = (SignUpContract.SignUpView) view;
        }
    }

    @Override
    public void dispatch() {
        signUpView = null;
    }

    @Override
    public void sendFacebookSignInRequest(AccessToken accessToken) {
        // The body runs on an io thread, so blockingFirst waits there for the Facebook sign-in
        // response.
        Observable.create((Subscriber<? super BaseKdanData> subscriber) -> {
            // A failed token check emits nothing. The view is told on the main thread to restart
            // the Facebook login with read permissions, and the stream ends with neither
            // onCompleted nor onError.
            if (appModel.checkFacebookToken(accessToken)) {
                subscriber.onNext(appModel.createFacebookSignInRequest(accessToken.getToken()).blockingFirst());
                subscriber.onCompleted();
            } else {
                // UI calls must happen on the main thread, so they are scheduled onto a
                // main-thread worker rather than called from this io thread.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    if (signUpView != null) {
                        signUpView.dismissProgressDialog();
                        signUpView.loginFacebookWithReadPermissions();
                    }
                    subscriber.unsubscribe();
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (signUpView != null) {
                        signUpView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (signUpView != null) {
                        signUpView.showSignInProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        // If appModel.getAccountBind() is true, the view moves to the
                        // account-binding screen and account data is not fetched. Otherwise the
                        // success event is sent and the account data chain begins.
                        if (appModel.getAccountBind()) {
                            if (signUpView != null) {
                                signUpView.switchAccountBindActivity();
                            }
                        } else {
                            appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.FacebookSignInSuccess);
                            sendAccountInfoRequest();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives both the validation messages thrown in the create body and the
                        // API messages thrown by onNext, so e.getMessage() is what the user reads.
                        if (signUpView != null) {
                            signUpView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData baseKdanData) {
                        // Any status other than 200 is turned into an exception that is routed to
                        // onError, which stops the chain before onCompleted.
                        if (baseKdanData.getApiStatus() != 200) {
                            throw new RuntimeException(baseKdanData.getApiMessage());
                        }

                        if (baseKdanData instanceof PostFacebookSignInData) {
                            appModel.setFacebookSignInData((PostFacebookSignInData) baseKdanData);
                        }
                    }
                });
    }

    @Override
    public void sendMemberSignUpRequest(final String userName, final String userEmail, final String userPassword) {
        Observable.create((Subscriber<? super BaseKdanData> subscriber) -> {
            // The checks are nested: name, then email, then password, and the first failure
            // decides the message. For example, a valid name with a bad email and a bad password
            // shows only the email error.
            if (appModel.checkUserName(userName)) {
                if (appModel.checkUserEmail(userEmail)) {
                    if (appModel.checkUserPassword(userPassword)) {
                        // Only reached when all three inputs pass, so no network request is made
                        // for invalid input.
                        subscriber.onNext(appModel.createMemberSignUpRequest(userName, userEmail, userPassword).blockingFirst());
                        subscriber.onCompleted();
                    } else {
                        throw new RuntimeException(appModel.getPasswordErrorMsg());
                    }
                } else {
                    throw new RuntimeException(appModel.getEmailErrorMsg());
                }
            } else {
                throw new RuntimeException(appModel.getNameErrorMsg());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (signUpView != null) {
                        signUpView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (signUpView != null) {
                        signUpView.showSignInProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        // onNext has already stored the registration response, because items
                        // precede completion, so the account request starts after that data is in
                        // appModel.
                        appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.KdanNewMemberSignUpCompleted);
                        sendAccountInfoRequest();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (signUpView != null) {
                            signUpView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData baseKdanData) {
                        if (baseKdanData.getApiStatus() != 200) {
                            throw new RuntimeException(baseKdanData.getApiMessage());
                        }

                        // The cast is guarded by the type check, and other response types are not
                        // stored.
                        if (baseKdanData instanceof PostRegisterMemberData) {
                            appModel.setRegisterMemberData((PostRegisterMemberData) baseKdanData);
                        }
                    }
                });
    }

    @Override
    public void sendAccountInfoRequest() {
        Observable.create((Subscriber<? super BaseKdanData> subscriber) -> {
            // A valid token leads to three sequential blocking fetches, emitted in order as user
            // info, service info and member info, followed by completion.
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
                    if (signUpView != null) {
                        signUpView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (signUpView != null) {
                        signUpView.showSignInProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        // Reached only after all three account responses passed the status check
                        // and were stored.
                        checkUserName();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (signUpView != null) {
                            signUpView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData baseKdanData) {
                        // A non-200 status in any of the three fetches, or in the refresh, ends
                        // the chain in onError, so checkUserName is never reached.
                        if (baseKdanData.getApiStatus() != 200) {
                            throw new RuntimeException(baseKdanData.getApiMessage());
                        }

                        // Routes each response type to its matching appModel setter. A refresh
                        // response also restarts the account request with the stored token.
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
        if (signUpView != null) {
            if (appModel.checkUserName(appModel.getName())) {
                signUpView.signInSuccess();
            } else {
                signUpView.switchSetNickNameActivity();
            }
        }
    }
}
