/*
 * Runs the account screen. When a matching view attaches, it loads member, user, service and
 * default-icon data on an IO thread. Each response is stored in the shared app model, and the
 * display beans are then built for the view on the main thread. Saving a profile can rename the
 * user, set a default avatar, or fetch an upload link that chains into a PUT of a custom avatar
 * file, and the account data is then reloaded. The load and save flows first check the access
 * token. If the check fails they emit a refresh-token response instead, and its handler stores the
 * token and restarts the same operation. Dispatch clears the view reference, so most callbacks
 * check it for null.
 */
package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.AccountInfoContract;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.GetUserInfoData;
import com.briribex.cloud.apirequester.responses.iapcenter.GetServicesData;
import com.briribex.cloud.apirequester.responses.membercenter.GetDefaultIconInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.GetUserIconUploadLinkData;
import com.briribex.cloud.apirequester.responses.membercenter.NewGetMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRefreshTokenData;
import com.briribex.cloud.apirequester.responses.membercenter.PostUpdateMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PutAvatarUploadData;
import com.briribex.cloud.apirequester.responses.membercenter.PutSetDefaultIconData;
import com.briribex.cloud.model.AccountInfoBean;
import com.briribex.cloud.model.ProfileInfoBean;
import com.briribex.cloud.model.UpdateMemberInfoBean;
import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountInfoPresenter extends ViewModel implements AccountInfoContract.Presenter {
    private MyAppModel appModel;
    /**
     * Set by attach only when the component implements the account-info view, and cleared by
     * dispatch; stream callbacks that arrive later find it null and skip their view updates.
     */
    private AccountInfoContract.AccountInfoView accountInfoView;

    public AccountInfoPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }


    @Override
    public void attach(BaseComponent view) {
        // A component of any other type is ignored: the previous view reference stays and no
        // request starts.
        if (view instanceof AccountInfoContract.AccountInfoView) {
            accountInfoView = (AccountInfoContract.AccountInfoView) view;
            // Every attach of a matching view triggers a fresh load.
            sendGetAccountInfoRequest();
        }
    }

    @Override
    public void dispatch() {
        accountInfoView = null;
    }

    @Override
    public ZendeskFeedbackConfiguration getZendeskFeedbackConfiguration() {
        return appModel.getZendeskFeedbackConfiguration();
    }

    @Override
    public void sendGetAccountInfoRequest() {
        // The four fetches run one after another on an IO thread, each blocking until its first
        // item. On the main thread, the concrete type of each result picks the model setter, and
        // onCompleted then rebuilds the view from the model.
        Observable
                .create((Observable.OnSubscribe<BaseKdanData>) subscriber -> {
                    // If the token check fails, only the refresh response is emitted and this
                    // stream never completes, so the view is rebuilt only when the restarted
                    // request finishes.
                    if (appModel.checkAccessToken(appModel.getAccessToken(), appModel.getExpireIn())) {
                        // get member info
                        subscriber.onNext(appModel.createGetMemberInfoRequest(appModel.getAccessToken()).blockingFirst());
                        // get user info
                        subscriber.onNext(appModel.createGetUserInfoRequest(appModel.getAccessToken()).blockingFirst());

                        // get user service info
                        subscriber.onNext(appModel.createGetServiceInfoRequest(appModel.getAccessToken()).blockingFirst());

                        // get defaultAvatars json array
                        subscriber.onNext(appModel.createGetDefaultIconInfoRequest().blockingFirst());

                        subscriber.onCompleted();
                    } else {
                        subscriber.onNext(appModel.createRefreshTokenRequest(appModel.getRefreshToken()).blockingFirst());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (accountInfoView != null) {
                        accountInfoView.showLoading(false, true);
                    }
                })
                .doOnSubscribe(() -> {
                    if (accountInfoView != null) {
                        accountInfoView.showLoading(true, false);
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        updateAccountInfoView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (accountInfoView != null) {
                            accountInfoView.showMsg(e.getMessage());
                            updateAccountInfoView();
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData newGetMemberInfoData) {
                        // Status 200 is the only accepted value. Throwing here ends the stream
                        // through onError, which shows the server message and still rebuilds the
                        // view from whatever the model holds.
                        if (newGetMemberInfoData.getApiStatus() != 200) {
                            throw new RuntimeException(newGetMemberInfoData.getApiMessage());
                        } else {
                            if (newGetMemberInfoData instanceof PostRefreshTokenData) {
                                appModel.setRefreshTokenData((PostRefreshTokenData) newGetMemberInfoData);
                                // The whole load restarts as a new subscription with the refreshed
                                // token; this subscription gets nothing further because the
                                // refresh branch emits only this item.
                                sendGetAccountInfoRequest();
                            } else if (newGetMemberInfoData instanceof NewGetMemberInfoData) {
                                appModel.setGetMemberInfoData((NewGetMemberInfoData) newGetMemberInfoData);
                            } else if (newGetMemberInfoData instanceof GetUserInfoData) {
                                appModel.setUserInfoData((GetUserInfoData) newGetMemberInfoData);
                            } else if (newGetMemberInfoData instanceof GetServicesData) {
                                appModel.setServiceInfoData((GetServicesData) newGetMemberInfoData);
                            } else if (newGetMemberInfoData instanceof GetDefaultIconInfoData) {
                                appModel.setDefaultIconInfoData((GetDefaultIconInfoData) newGetMemberInfoData);
                            }
                        }
                    }
                });
    }

    private void updateAccountInfoView() {
        if (accountInfoView != null) {
            AccountInfoBean accountInfoBean = new AccountInfoBean();

            // 如果上次上傳使用者頭像的時間小於3分鐘,使用上次上傳的頭像檔案uri;否則使用者頭像改服務器回傳的url
            ProfileInfoBean profileInfoBean = new ProfileInfoBean();
            // 3 * 60 * 1000 is 180000 ms. For example, an icon stored 120000 ms ago keeps the
            // local file URI, while one stored 200000 ms ago falls back to the server URL.
            if (!appModel.getTempIconUri().equals("") &&
                    System.currentTimeMillis() - appModel.getTempIconTimeStamp() <= 3 * 60 * 1000) {
                accountInfoBean.setAvatarUrl(appModel.getTempIconUri());
                profileInfoBean.setAvatarUrl(appModel.getTempIconUri());
            } else {
                accountInfoBean.setAvatarUrl(appModel.getIcon100pxUrl());
                profileInfoBean.setAvatarUrl(appModel.getIcon100pxUrl());
            }
            // An empty display name falls back to the account name, and both beans always get the
            // same name and avatar.
            if (appModel.getDisplayName().equals("")) {
                accountInfoBean.setDisplayName(appModel.getName());
                profileInfoBean.setDisplayName(appModel.getName());
            } else {
                accountInfoBean.setDisplayName(appModel.getDisplayName());
                profileInfoBean.setDisplayName(appModel.getDisplayName());
            }
            accountInfoBean.setEmail(appModel.getEmail());
            accountInfoBean.setUsedStorage(appModel.getUsedStorage());
            accountInfoBean.setFullStorage(appModel.getFullStorage());
            // All three arrays share one try block, so a malformed credits string also leaves
            // receipts and default avatars unset; the view is still updated below with whatever
            // was set.
            try {
                accountInfoBean.setCredits(new JSONArray(appModel.getCredits()));
                accountInfoBean.setReceipts(new JSONArray(appModel.getReceipts()));

                profileInfoBean.setDefaultAvatars(new JSONArray(appModel.getDefaultIcons()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            accountInfoView.updateAccountInfoView(accountInfoBean);
            accountInfoView.updateProfileInfoView(profileInfoBean);
        }
    }

    @Override
    public void sendSaveProfileInfoRequest(UpdateMemberInfoBean updateMemberInfoBean) {
        // The steps run in a fixed order on an IO thread: optional rename, optional default
        // avatar, then an optional upload-link fetch. Each response is routed by type on the main
        // thread.
        Observable
                .create((Observable.OnSubscribe<BaseKdanData>) subscriber -> {
                    if (appModel.checkAccessToken(appModel.getAccessToken(), appModel.getExpireIn())) {
                        // rename displayName or not
                        if (!updateMemberInfoBean.getDisplayName().equals(appModel.getDisplayName())) {
                            if (appModel.checkUserName(updateMemberInfoBean.getDisplayName())) {
                                subscriber.onNext(appModel.createPostUpdateMemberDisplayNameRequest(appModel.getAccessToken(), updateMemberInfoBean.getDisplayName()).blockingFirst());
                            } else {
                                throw new RuntimeException(appModel.getNameErrorMsg());
                            }
                        }

                        if (updateMemberInfoBean.isUpdateWithDefaultAvatar()) {
                            // This runs before the request, so the temporary icon is reset even if
                            // setting the default icon then fails.
                            appModel.setTempIcon("");
                            subscriber.onNext(appModel.createPutSetDefaultIconRequest(appModel.getAccessToken(), updateMemberInfoBean.getDefaultAvatarId()).blockingFirst());
                        }

                        // get upload link
                        if (updateMemberInfoBean.isUpdateWithCustomizeAvatar()) {
                            subscriber.onNext(appModel.createGetUserInfoUpdateLinkRequest(appModel.getAccessToken(), "png").blockingFirst());
                        }

                        subscriber.onCompleted();
                    } else {
                        subscriber.onNext(appModel.createRefreshTokenRequest(appModel.getRefreshToken()).blockingFirst());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        // When a custom avatar is part of the save, the reload and tab switch are
                        // left to the upload's completion instead, so they do not run twice.
                        if (accountInfoView != null && !updateMemberInfoBean.isUpdateWithCustomizeAvatar()) {
                            sendGetAccountInfoRequest();
                            accountInfoView.switchAccountInfoTab();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (accountInfoView != null) {
                            accountInfoView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData newGetMemberInfoData) {
                        if (newGetMemberInfoData.getApiStatus() != 200) {
                            throw new RuntimeException(newGetMemberInfoData.getApiMessage());
                        } else {
                            if (newGetMemberInfoData instanceof PostRefreshTokenData) {
                                appModel.setRefreshTokenData((PostRefreshTokenData) newGetMemberInfoData);
                                // After a token refresh the save reruns with the same bean, so the
                                // name and avatar steps repeat from the start.
                                sendSaveProfileInfoRequest(updateMemberInfoBean);
                            } else if (newGetMemberInfoData instanceof PostUpdateMemberInfoData) {
                                // A default-icon response matches no branch; it is only checked
                                // for status 200.
                                appModel.setUpdateMemberInfoData((PostUpdateMemberInfoData) newGetMemberInfoData);
                            } else if (newGetMemberInfoData instanceof GetUserIconUploadLinkData) {
                                // The upload starts as a separate subscription. This stream still
                                // completes, and its onCompleted skips the reload because a custom
                                // avatar was requested.
                                sendUploadAvatarRequest((GetUserIconUploadLinkData) newGetMemberInfoData, updateMemberInfoBean);
                            }
                        }
                    }
                });
    }

    @Override
    public void sendUploadAvatarRequest(GetUserIconUploadLinkData data, UpdateMemberInfoBean updateMemberInfoBean) {
        // The presigned URL arrives URL-encoded and is decoded as UTF-8 before the file is PUT to
        // it. The progress dialog shows on subscribe and is dismissed on unsubscribe, which
        // follows completion or error.
        Observable
                .create((Observable.OnSubscribe<BaseKdanData>) subscriber -> {
                    try {
                        String presignUrl = URLDecoder.decode(data.getUpload_link().getPresign_url(), "UTF-8");
                        subscriber.onNext(appModel.createPutAvatarUploadRequest(presignUrl, updateMemberInfoBean.getCustomizeAvatarFile()).blockingFirst());
                        subscriber.onCompleted();
                    } catch (UnsupportedEncodingException e) {
                        subscriber.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    if (accountInfoView != null) {
                        accountInfoView.dismissUploadProgressDialog();
                    }
                })
                .doOnSubscribe(() -> {
                    if (accountInfoView != null) {
                        accountInfoView.showUploadProgressDialog();
                    }
                })
                .subscribe(new Subscriber<BaseKdanData>() {
                    @Override
                    public void onCompleted() {
                        if (accountInfoView != null) {
                            // The reload's own completion rebuilds the view, which then picks up
                            // the temporary icon stored in onNext.
                            sendGetAccountInfoRequest();
                            accountInfoView.switchAccountInfoTab();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (accountInfoView != null) {
                            accountInfoView.showMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseKdanData newGetMemberInfoData) {
                        if (newGetMemberInfoData.getApiStatus() != 200) {
                            throw new RuntimeException(newGetMemberInfoData.getApiMessage());
                        } else {
                            // On success the local file URI and the current time are stored, so
                            // updateAccountInfoView uses this file rather than the server icon for
                            // the next 180000 ms.
                            appModel.setTempIcon(updateMemberInfoBean.getCustomizeAvatarFile().toURI().toString(), System.currentTimeMillis());
                        }
                    }
                });
    }

    @Override
    public void logout() {
        appModel.newLogout();
    }

    @Override
    public void openC365SubscribePage() {
        // With Google APIs available, the click is logged to both analytics trackers and the
        // in-app page opens; otherwise the browser page opens without logging.
        if (appModel.getIabUtils().isGoogleApiAvailable(null)) {
            appModel.logEvent(FlurryLogger.Event.AccountInfoCreative365ClickEvent);
            appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.AccountInfoCreative365Click);
            accountInfoView.openC365SubscribePage();
        } else {
            accountInfoView.openBroswerC365SubscribePage();
        }
    }

    @Override
    public void openCloudSpaceSubscribePage() {
        if (appModel.getIabUtils().isGoogleApiAvailable(null)) {
            appModel.logEvent(FlurryLogger.Event.AccountInfoCloudSpaceClickEvent);
            appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.AccountInfoCloudSpaceClick);
            accountInfoView.openCloudSpaceSubscribePage();
        } else {
            // Without Google APIs this falls back to the same browser page method that
            // openC365SubscribePage uses.
            accountInfoView.openBroswerC365SubscribePage();
        }
    }
}
