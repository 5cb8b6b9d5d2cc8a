/*
 * Wraps each cloud API call in a cold RxJava Observable, so no work runs until something
 * subscribes. On subscription the emitter first checks connectivity through NetworkUtil with the
 * stored context. When offline it signals a RuntimeException carrying the stored message and
 * builds nothing. Otherwise it turns the method's arguments into a request builder, hands it to
 * RxRequest.request, and relays that stream's items and errors to the outer emitter. The context
 * and message set in the constructor are the only state and are shared by every method, and each
 * new subscription repeats the check and sends a fresh request.
 */
package com.briribex.cloud.model;

import android.content.Context;

import com.briribex.cloud.apirequester.requestbuilders.anizone.GetPreloadBuilder;
import com.briribex.cloud.apirequester.requestbuilders.anizone.PostVideo2017Builder;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.DeleteTargetFileBuilder;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.GetBucketFileListBuilder;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.GetDownloadLinkBuilder;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.GetUserInfoBuilder;
import com.briribex.cloud.apirequester.requestbuilders.iapcenter.GetServicesBuilder;
import com.briribex.cloud.apirequester.requestbuilders.iapcenter.PostPlayStoreInfoSecondVerificationBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.GetDefaultIconInfoBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.GetUsetIconUploadLinkBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.NewGetMemberInfoBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostFacebookBindingBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostFacebookSignInBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostFacebookSignUpBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostMemberSignInBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostRefreshTokenBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostRegisterMemberBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostSendConfirmationBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostUpdateMemberInfoBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PutAvatarUploadBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PutSetDefaultIconBuilder;
import com.briribex.cloud.apirequester.responses.anizone.GetPreloadData;
import com.briribex.cloud.apirequester.responses.anizone.PostVideo2017Data;
import com.briribex.cloud.apirequester.responses.datacenter.GetUserInfoData;
import com.briribex.cloud.apirequester.responses.iapcenter.GetServicesData;
import com.briribex.cloud.apirequester.responses.membercenter.GetDefaultIconInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.GetUserIconUploadLinkData;
import com.briribex.cloud.apirequester.responses.membercenter.NewGetMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRefreshTokenData;
import com.briribex.cloud.apirequester.responses.membercenter.PostUpdateMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PutAvatarUploadData;
import com.briribex.cloud.apirequester.responses.membercenter.PutSetDefaultIconData;
import com.briribex.cloud.tool.NetworkUtil;
import com.briribex.cloud.tool.RxRequest;

import io.reactivex.Observable;

import java.io.File;

import org.json.JSONObject;

/**
 * build requests need to call network API
 */
@Deprecated
public class NetworkRequestHelper {

    /**
     * Used only for the connectivity check, and held for the helper's whole lifetime.
     */
    private Context context;

    /**
     * Text of the error raised when offline; the constructor always replaces this default with its
     * argument, even when that argument is null.
     */
    String networkUnavailableMsg = "Network Unavailable";
    public NetworkRequestHelper(Context context, String networkUnavailableMsg) {
        this.context = context;
        this.networkUnavailableMsg = networkUnavailableMsg;
    }

    /**
     * The second argument goes into the builder's constructor and the first is applied through
     * setProjectType, so swapping them sends each value in the other role.
     */
    public Observable createGetBucketFileListRequest(String token, String token1) {
        return Observable.create(emitter -> {
            // Runs at subscribe time, not when this method is called, so a helper built while
            // online still fails a later subscription made while offline.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                // Returning here keeps the builder from being created, so an offline subscriber
                // receives only the error and no request is sent.
                return;
            }

            GetBucketFileListBuilder requestBuilder = new GetBucketFileListBuilder(token1);
            // The builder returned by setProjectType replaces the local, so that returned builder
            // is the one sent.
            requestBuilder = requestBuilder.setProjectType(token);
            // Items from the inner request are passed through as they arrive, and its error
            // reaches the outer subscriber unchanged.
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Both arguments go straight to the builder in the same order; the Observable is untyped, so
     * callers cast the emitted items themselves.
     */
    public Observable createGetDownloadLinkRequest(String token, String token1) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            GetDownloadLinkBuilder requestBuilder = new GetDownloadLinkBuilder(token, token1);
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Same offline check and pass-through as above, with both arguments forwarded to the delete
     * builder in order.
     */
    public Observable createDeleteTargetRequest(String token, String token1) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            DeleteTargetFileBuilder requestBuilder = new DeleteTargetFileBuilder(token, token1);
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Takes a single value, which becomes the builder's only constructor argument.
     */
    public Observable createFacebookSignInRequest(String token) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PostFacebookSignInBuilder requestBuilder = new PostFacebookSignInBuilder(token);
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    public Observable createFacebookSignUpRequest(String token) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PostFacebookSignUpBuilder requestBuilder = new PostFacebookSignUpBuilder(token);
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * token and tokenB reach the builder in that order.
     */
    public Observable createMemberSignInRequest(String token, String tokenB) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PostMemberSignInBuilder requestBuilder = new PostMemberSignInBuilder(token, tokenB);
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    public Observable createMemberSignUpRequest(String token, String tokenB, String tokenC) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            // tokenB fills the first builder argument and tokenC fills both the second and the
            // third; the first parameter, token, is applied afterwards through setName, and the
            // builder that call returns is the one sent.
            PostRegisterMemberBuilder requestBuilder = new PostRegisterMemberBuilder(tokenB, tokenC, tokenC);
            requestBuilder = requestBuilder.setName(token);
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Both values go to the binding builder in order; as with the other untyped methods, the
     * caller decides the emitted item type.
     */
    public Observable createBindAccountRequest(String token, String token1) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PostFacebookBindingBuilder requestBuilder = new PostFacebookBindingBuilder(token, token1);
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * From here the return type is parameterized, and the explicit type argument on
     * RxRequest.request makes the inner stream emit that same type, so onNext forwards it without
     * a cast.
     */
    public Observable<PostRefreshTokenData> createRefreshTokenRequest(String tokenB) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PostRefreshTokenBuilder requestBuilder = new PostRefreshTokenBuilder(tokenB);
            RxRequest.<PostRefreshTokenData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    public Observable<GetUserInfoData> createGetUserInfoRequest(String tokenB) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            GetUserInfoBuilder requestBuilder = new GetUserInfoBuilder(tokenB);
            RxRequest.<GetUserInfoData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    public Observable<GetServicesData> createGetServiceInfoRequest(String tokenB) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            GetServicesBuilder requestBuilder = new GetServicesBuilder(tokenB);
            RxRequest.<GetServicesData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    public Observable<NewGetMemberInfoData> createGetMemberInfoRequest(String tokenB) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            NewGetMemberInfoBuilder requestBuilder = new NewGetMemberInfoBuilder(tokenB);
            RxRequest.<NewGetMemberInfoData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    public Observable<PostUpdateMemberInfoData> createPostUpdateMemberDisplayNameRequest(String tokenB, String tokenC) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            // The second and third builder arguments are passed as null, so only tokenB and
            // tokenC, in the first and fourth positions, reach the request.
            PostUpdateMemberInfoBuilder requestBuilder = new PostUpdateMemberInfoBuilder(tokenB, null, null, tokenC);
            RxRequest.<PostUpdateMemberInfoData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * A single value is forwarded to the builder, and the emitted items stay untyped.
     */
    public Observable createPostSendConfirmationRequest(String tokenB) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PostSendConfirmationBuilder requestBuilder = new PostSendConfirmationBuilder(tokenB);
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * The three values are forwarded in the order received.
     */
    public Observable createPlayStoreInfoSecondVerificationRequest(String tokenB, String tokenC, String tokenD) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PostPlayStoreInfoSecondVerificationBuilder requestBuilder = new PostPlayStoreInfoSecondVerificationBuilder(tokenB, tokenC, tokenD);
            RxRequest.request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Takes no arguments, so the builder gets no caller input and only connectivity can stop the
     * request.
     */
    public Observable<GetDefaultIconInfoData> createGetDefaultIconInfoRequest() {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            GetDefaultIconInfoBuilder requestBuilder = new GetDefaultIconInfoBuilder();
            RxRequest.<GetDefaultIconInfoData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * tokenB and tokenC are forwarded to the builder in that order.
     */
    public Observable<GetUserIconUploadLinkData> createGetUserInfoUpdateLinkRequest(String tokenB, String tokenC) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            GetUsetIconUploadLinkBuilder requestBuilder = new GetUsetIconUploadLinkBuilder(tokenB, tokenC);
            RxRequest.<GetUserIconUploadLinkData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * The File object goes to the builder as it is; this method does not check that it exists or
     * can be read.
     */
    public Observable<PutAvatarUploadData> createPutAvatarUploadRequest(String tokenB, File tokenC) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PutAvatarUploadBuilder requestBuilder = new PutAvatarUploadBuilder(tokenB, tokenC);
            RxRequest.<PutAvatarUploadData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    public Observable<PutSetDefaultIconData> createPutSetDefaultIconRequest(String tokenB, String tokenC) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PutSetDefaultIconBuilder requestBuilder = new PutSetDefaultIconBuilder(tokenB, tokenC);
            RxRequest.<PutSetDefaultIconData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Like the default icon request, this one has no caller input, so only connectivity can stop
     * it.
     */
    public Observable<GetPreloadData> createGetPreloadRequest() {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            GetPreloadBuilder requestBuilder = new GetPreloadBuilder();
            RxRequest.<GetPreloadData>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Sends authInfo, the File and the JSONObject with no attached file; the four-argument
     * overload below adds one.
     */
    public Observable<PostVideo2017Data> createPostVideo2017Request(String authInfo, File video2017Jsonfile, JSONObject jsonObject) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PostVideo2017Builder requestBuilder = new PostVideo2017Builder(authInfo, video2017Jsonfile, jsonObject);
            RxRequest.<PostVideo2017Data>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Builds the same request as the three-argument overload, then attaches a second file before
     * sending.
     */
    public Observable<PostVideo2017Data> createPostVideo2017Request(String authInfo, File video2017Jsonfile, JSONObject jsonObject, File video2017txtfile) {
        return Observable.create(emitter -> {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                emitter.onError(new RuntimeException(networkUnavailableMsg));
                return;
            }

            PostVideo2017Builder requestBuilder = new PostVideo2017Builder(authInfo, video2017Jsonfile, jsonObject);
            // Called after construction and before the request is issued, so the attachment is in
            // place when RxRequest.request reads the builder.
            requestBuilder.setAttachedFile(video2017txtfile);
            RxRequest.<PostVideo2017Data>request(requestBuilder).subscribe(emitter::onNext, emitter::onError);
        });
    }
}
