/*
 * Drives the account-binding screen by chaining server requests, each run on an IO thread with its
 * results handled on the main thread. A Facebook sign-up continues into fetching account info. A
 * member sign-in with email and password continues into binding the Facebook token to that
 * account, and then into fetching account info. Each successful response is stored in the shared
 * MyAppModel. A non-200 status or a thrown error ends the chain with a message on the view, and
 * the view is reached only after attach has set it and before dispatch clears it.
 */
package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.facebook.AccessToken;
import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.AccountBindContract;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetUserInfoData;
import com.briribex.cloud.apirequester.responses.iapcenter.GetServicesData;
import com.briribex.cloud.apirequester.responses.membercenter.NewGetMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookBindingData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookSignUpData;
import com.briribex.cloud.apirequester.responses.membercenter.PostMemberSignInData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRefreshTokenData;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountBindPresenter extends ViewModel implements AccountBindContract.Presenter {
    private MyAppModel appModel;
    /**
     * Set by attach and cleared by dispatch; every callback checks it for null because a request
     * may finish after the screen has gone.
     */
    private AccountBindContract.AccountBindView accountBindView;


    public AccountBindPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent view) {
        if (view instanceof AccountBindContract.AccountBindView) {
            accountBindView = (AccountBindContract.AccountBindView) view;
        }
    }

    @Override
    public void dispatch() {
        accountBindView = null;
    }

    @Override
    public void sendFacebookSignUpRequest(AccessToken facebookToken) {

        // One-element array, because the lambda may only capture effectively final locals; it lets
        // the emitter report an invalid token to onCompleted, which then asks the view to log in
        // to Facebook again instead of continuing.
        final boolean[] tokenValid = {true};
        Observable.<BaseKdanData>create(subscriber -> {
            // With an invalid token nothing is emitted and the stream completes without running
            // the account-info step.
            if(appModel.checkFacebookToken(facebookToken)){
                // blockingFirst waits on the IO thread for the first response, so the request runs
                // synchronously inside this emitter.
                PostFacebookSignUpData signUpData = appModel.createFacebookSignUpRequest(facebookToken.getToken())
                        .blockingFirst();

                subscriber.onNext(signUpData);
                subscriber.onCompleted();
            }else{
                tokenValid[0] = false;
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (accountBindView != null) {
                        accountBindView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (accountBindView != null) {
                        accountBindView.showAccountBindProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        if (!tokenValid[0]) {
                            if (accountBindView != null) {
                                accountBindView.loginFacebookWithReadPermissions();
                            }
                            return;
                        }
                        appModel.sendEventToGA(GATracker.Category.KdanCloud,
                                GATracker.Action.BtnClick,
                                GATracker.Label.FacebookSignUpCompleted);
                        // true makes the final account-info step show the confirm-mail message
                        // rather than close the page.
                        sendAccountInfoRequest(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (accountBindView != null) {
                            accountBindView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData data) {
                        // The subscribe wrapper routes this throw to onError, so a non-200 status
                        // shows the server message and skips both the analytics event and the
                        // account-info step in onCompleted.
                        if (data.getApiStatus() != 200) {
                            throw new RuntimeException(data.getApiMessage());
                        }

                        if (data instanceof PostFacebookSignUpData) {
                            appModel.setFacebookSignUpData((PostFacebookSignUpData) data);
                        }
                    }
                });
    }

    @Override
    public void sendMemberBindRequest(String email, String password, AccessToken facebookToken) {

        Observable.<BaseKdanData>create(subscriber -> {
            // Exceptions thrown inside create reach onError, so a bad email or password shows the
            // matching error message from appModel and no sign-in request is sent.
            if (!appModel.checkUserEmail(email)) {
                throw new RuntimeException(appModel.getEmailErrorMsg());
            }

            if (!appModel.checkUserPassword(password)) {
                throw new RuntimeException(appModel.getPasswordErrorMsg());
            }

            PostMemberSignInData signInData = appModel.createMemberSignInRequest(email, password)
                    .blockingFirst();

            subscriber.onNext(signInData);
            subscriber.onCompleted();

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (accountBindView != null) {
                        accountBindView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (accountBindView != null) {
                        accountBindView.showAccountBindProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        appModel.sendEventToGA(GATracker.Category.KdanCloud,
                                GATracker.Action.BtnClick,
                                GATracker.Label.KdanMemberSignInSuccess);
                        // Reached only if onNext accepted a 200 response; the bind step then reads
                        // appModel's current access token.
                        sendBindAccountRequest(facebookToken);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (accountBindView != null) {
                            accountBindView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData data) {
                        if (data.getApiStatus() != 200) {
                            throw new RuntimeException(data.getApiMessage());
                        }
                        if (data instanceof PostMemberSignInData) {
                            appModel.setMemberSignInData((PostMemberSignInData) data);
                        }
                    }
                });
    }

    @Override
    public void sendBindAccountRequest(AccessToken facebookToken) {
        // Same invalid-token signal as in sendFacebookSignUpRequest.
        final boolean[] tokenValid = {true};
        Observable.<BaseKdanData>create(subscriber -> {
            if (appModel.checkFacebookToken(facebookToken)) {
                // Pairs appModel's current access token with the Facebook token.
                PostFacebookBindingData postFacebookBindingData = appModel.createBindAccountRequest(appModel.getAccessToken(), facebookToken.getToken()).blockingFirst();

                subscriber.onNext(postFacebookBindingData);
                subscriber.onCompleted();
            } else {
                tokenValid[0] = false;
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (accountBindView != null) {
                        accountBindView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (accountBindView != null) {
                        accountBindView.showAccountBindProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        if (!tokenValid[0]) {
                            if (accountBindView != null) {
                                accountBindView.loginFacebookWithReadPermissions();
                            }
                            return;
                        }
                        // false makes account-info completion close the page instead of showing
                        // the confirm-mail message.
                        sendAccountInfoRequest(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (accountBindView != null) {
                            accountBindView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData data) {
                        if (data.getApiStatus() != 200) {
                            throw new RuntimeException(data.getApiMessage());
                        }

                        if (data instanceof PostFacebookBindingData) {
                            appModel.setName(((PostFacebookBindingData) data).getName());
                        }
                    }
                });
    }

    @Override
    public void sendAccountInfoRequest(boolean showNotifyConfirmMailGetSpaceMsg) {
        Observable.<BaseKdanData>create(subscriber -> {
            // On success the three responses are emitted one by one on the same stream, so onNext
            // stores each as it arrives and onCompleted runs once, after all three.
            if (appModel.checkAccessToken(appModel.getAccessToken(), appModel.getExpireIn())) {
                GetUserInfoData userInfoData = appModel.createGetUserInfoRequest(appModel.getAccessToken()).blockingFirst();
                subscriber.onNext(userInfoData);

                GetServicesData serviceInfoData = appModel.createGetServiceInfoRequest(appModel.getAccessToken()).blockingFirst();
                subscriber.onNext(serviceInfoData);

                NewGetMemberInfoData memberInfoData = appModel.createGetMemberInfoRequest(appModel.getAccessToken()).blockingFirst();
                subscriber.onNext(memberInfoData);

                subscriber.onCompleted();
            } else {
                // This branch emits only the refresh result and never completes; onNext stores it
                // and starts a new call with the same flag, which checks the token again.
                PostRefreshTokenData refreshTokenData = appModel.createRefreshTokenRequest(appModel.getRefreshToken()).blockingFirst();
                subscriber.onNext(refreshTokenData);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (accountBindView != null) {
                        accountBindView.dismissProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (accountBindView != null) {
                        accountBindView.showAccountBindProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    // Reached only after all three info responses passed; the flag picks between
                    // the confirm-mail message after a new sign-up and closing the page after a
                    // bind.
                    @Override
                    public void onCompleted() {
                        if (accountBindView != null) {
                            if (showNotifyConfirmMailGetSpaceMsg) {
                                accountBindView.showNotifyConfirmMailGetSpaceMsg();
                            } else {
                                accountBindView.closeAccountBindPage();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (accountBindView != null) {
                            accountBindView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData data) {
                        // A non-200 status on any response goes to onError, so onCompleted does
                        // not run and the page stays open.
                        if (data.getApiStatus() != 200) {
                            throw new RuntimeException(data.getApiMessage());
                        }
                        // Dispatches on the response type to the matching appModel setter.
                        if (data instanceof GetUserInfoData) {
                            appModel.setUserInfoData((GetUserInfoData) data);
                        } else if (data instanceof GetServicesData) {
                            appModel.setServiceInfoData((GetServicesData) data);
                        } else if (data instanceof NewGetMemberInfoData) {
                            appModel.setGetMemberInfoData((NewGetMemberInfoData) data);
                        } else if (data instanceof PostRefreshTokenData) {
                            appModel.setRefreshTokenData((PostRefreshTokenData) data);
                            sendAccountInfoRequest(showNotifyConfirmMailGetSpaceMsg);
                        }
                    }
                });
    }
}
