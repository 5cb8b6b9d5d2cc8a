package com.briribex.cloud.screen.model

import com.briribex.cloud.iaputil.Purchase
import com.briribex.cloud.model.member.LoginData
import com.briribex.cloud.model.member.MemberPrivateInfo
import com.briribex.cloud.model.member.UserInfo
import com.briribex.cloud.retrofit.datacenter.v3.user.data.UserInfoData
import com.briribex.cloud.retrofit.iap.v4.data.GetIapServiceData
import com.briribex.cloud.retrofit.member.v4.data.icon.GetDefaultIconListData
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import java.net.HttpURLConnection
import java.util.Locale
import kotlinx.coroutines.flow.Flow

/**
 * Each value exposed here comes in two forms: a non-null property for the current value and a Flow
 * for observing changes. Most of these Flows emit nullable values, so collectors must handle null.
 */
interface UserDataStore {

    // 是否登入
    val isLogin: Boolean
    /**
     * Unlike the other Flows here, this one emits non-null Booleans.
     */
    val isLoginFlow: Flow<Boolean>

    /***********************************************************************************************
     * 內部儲存變數 讀取用
     **********************************************************************************************/
    // 取得內部儲存的用戶 accessToken
    val accessToken: String
    // 取得內部儲存的 UUID
    val uuid: String
    // Access token 過期時間
    val tokenExpireTime: Long
    val lastSetPrivateInfoMills: Long
    // 是否需要刷新 access token
    val isNeedRefreshToken: Boolean
    // refresh token
    val refreshToken: String
    /**
     * Typed String? while refreshToken is String. Treat null as no value rather than an error.
     */
    val refreshTokenFlow: Flow<String?>
    // email
    val email: String
    val emailFlow: Flow<String?>
    // name
    val name: String
    val nameFlow: Flow<String?>
    // avatar url
    val avatarUrl: String
    val avatarUrlFlow: Flow<String?>
    // get login data
    val loginData: LoginData
    /**
     * Nullable as well, unlike loginData. resolveEmail takes LoginData? and reads its email only
     * as a fallback.
     */
    val loginDataFlow: Flow<LoginData?>

    /**
     * 送出使用者是否同意接收 EDM 消息。
     */
    suspend fun sendReceiveEdmConsent(
        agree: Boolean
    ): Response

    /***********************************************************************************************
     * 透過 UserInfo 取得出來的資訊
     **********************************************************************************************/
    // get user data
    val userInfo: UserInfo
    val userInfoFlow: Flow<UserInfo?>
    // get total cloud storage quota
    val fullCloudStorage: Long
    // get user data from cloud
    val userInfoData: UserInfoData
    val userInfoDataFlow: Flow<UserInfoData?>
    // get cloud used size
    val usedCloudStorage: Long
    // check user if SignherePro purchased
    val hasSubscribedSignherePro: Boolean
    // check user if c365 purchased
    val hasSubscribedC365: Boolean
    // check user if d365 purchased
    val hasSubscribedD365: Boolean
    // check user if purchased c365 or d365
    val hasSubscribedC365OrD365: Boolean
    // check user if purchased cloud storage
    val hasSubscribedCloudStorage: Boolean
    // get user iap data
    val iapData: GetIapServiceData
    /**
     * Its nullable values fit ReceiptGroupCollector, which turns null into an empty group list.
     */
    val iapDataFlow: Flow<GetIapServiceData?>

    // Whether the token is being refreshed
    val isRefreshingToken: Boolean
    /***********************************************************************************************
     * 從伺服器抓下使用者支付資訊
     **********************************************************************************************/
    fun fetchReceiptsFromServer(): Completable
    /**
     * @return Pair(Response, Boolean)
     */
    fun refreshConfirmation(): Pair<Response, Boolean>

    /**
     * Returns Unit, so the caller gets no completion or error. Use fetchReceiptsFromServer when it
     * must wait.
     */
    fun fetchReceiptsFromServerAsync()
    /**
     * 將支付資訊傳送到伺服器驗證
     * 回傳的布林值告知是否成功
     **********************************************************************************************/
    fun postReceiptToServer(info: Purchase): Boolean
    fun requestRefreshTokenSynchronized(): Boolean

    // 是否記住帳號
    var isRemember: Boolean
    // 記住的 Email
    var rememberEmail: String?
    // 記住的 Pwd
    var rememberPwd: String?
    /**
     * 進行一般登入，並寫入相關資料
     * @param email Email
     * @param pwd Password
     * @return 回傳用戶登入結果 Enum Response
     */
    fun loginAndWriteData(email: String, pwd: String): Single<Response>
    /**
     * Returns nothing. The refreshed value can be observed through memberPrivateInfoFlow.
     */
    fun refreshMemberPrivateInfo()
    val memberPrivateInfoFlow: Flow<MemberPrivateInfo?>
    /**
     * Each provider sign-in takes only that provider's token and reports its outcome as a Response
     * through the Single.
     */
    fun loginWithAppleAndFetchData(appleToken: String): Single<Response>
    fun loginWithFbAndFetchData(fbToken: String): Single<Response>
    fun loginWithGoogleAndFetchData(googleToken: String): Single<Response>
    fun loginWithMicrosoftAndFetchData(msToken: String): Single<Response>
    /**
     * 呼叫 forget password api，寄送修改密碼臨時信件
     *
     * @param email 使用者的 email
     * @return [Single] <[Response]> 修改密碼 api 的結果
     */
    fun forgetPwd(email: String): Single<Response>
    // get default icon list
    fun getDefaultIconList(accessToken: String): Single<GetDefaultIconListData>
    /**
     * The Async variants return Unit, so the caller gets no result. modifyUserInfoRx reports
     * success as a Boolean instead.
     */
    fun modifyUserInfoAsync(email: String? = null, name: String? = null, password: String? = null, displayName: String? = null, lang: String? = null)
    fun notifyUserInfoChanged()
    fun requestGetMemberInfoAsync()
    fun requestUserDataAsync()

    /***********************************************************************************************
     * Update APIs
     * 修改資料並回傳結果，有就更新，沒有就是無效
     **********************************************************************************************/
    /**
     * Modify email or/and username or/and password
     *
     * @param email
     * @param name
     * @param password
     * @param displayName
     * @param lang
     * @param langCode
     */
    fun modifyUserInfoRx(
        email: String? = null,
        name: String? = null,
        password: String? = null,
        displayName: String? = null,
        lang: String? = null,
        langCode: String = Locale.getDefault().toLanguageTag()
    ): Single<Boolean>

    /**
     * 寄送帳戶認証信件
     *
     * @return [SendConfirmResponse] 寄送結果
     */
    fun sendConfirmation(): SendConfirmResponse
    /**
     * The Rx form lets callers wait for logout to finish. logoutAsync gives no completion signal.
     */
    fun logoutRx(): Completable
    fun logoutAsync()
    // user set his avatar
    fun setUserAvatarUrl(url: String)
    // user select default image
    fun setDefaultAvatarRx(defaultIconId: String): Single<Response>
    // user upload avatar image
    suspend fun uploadAvatar(iconFile: File): Response

    /**
     * code holds the HTTP status for each result: SUCCESS is 200 and ALREADY_CONFIRMED is 400.
     */
    enum class SendConfirmResponse(val code: Int) {
        SUCCESS(HttpURLConnection.HTTP_OK),
        ALREADY_CONFIRMED(HttpURLConnection.HTTP_BAD_REQUEST)
    }

    /**
     * Shared by every login, register and bind flow. registerAndFetch answers only SUCCESS, FAIL,
     * EMAIL_EXISTED, EMAIL_INVALID_DOMAIN or PASSWORD_NOT_SAFE.
     */
    enum class Response {
        SUCCESS,
        FAIL,
        EMAIL_NOT_EXISTED,
        EMAIL_EXISTED,
        EMAIL_NOT_AVAILABLE,
        EMAIL_INVALID_DOMAIN,
        PASSWORD_NOT_SAFE,
        /**
         * These states are the only ones here that carry the APPLE_SIGN_IN prefix, matching the
         * Apple-only registerOrBindApple below.
         */
        APPLE_SIGN_IN_NEW_OR_BIND,
        APPLE_SIGN_IN_BIND_OTP,
        APPLE_SIGN_IN_OTP_INVALID,
        AUTH_FAIL,

        THIRD_PTY_BIND_SUC,
        THIRD_PTY_BIND_FAIL,

        ACCOUNT_DEACTIVATED,
    }

    /**
     * The bind variants take existing credentials (email and pwd). The register variants take only
     * a new email alongside the token.
     */
    fun bindGoogleToExistingAccount(googleToken: String, email: String, pwd: String): Single<Response>
    fun registerWithGoogleAndEmail(googleToken: String, newEmail: String): Single<Response>
    fun bindFbToExistingAccount(fbToken: String, email: String, pwd: String): Single<Response>
    fun registerWithFbAndEmail(fbToken: String, newEmail: String): Single<Response>

    /***********************************************************************************************
     * Apple sign-in only
     **********************************************************************************************/
    /**
     * 用戶透過 apple token 註冊或綁定現有帳戶
     *
     * @param appleToken Apple ID identity_token
     * @param createNewUser 是否後端創建新用戶
     * @param email 綁定時的 email
     * @param otpCode 綁定時的 otp
     */
    fun registerOrBindApple(appleToken: String, createNewUser: Boolean, email: String, otpCode: String): Single<Response>

    /**
     * 註冊 帳號
     *
     * @param name 顯示名稱
     * @param email
     * @param pwd
     * @param langCode
     */
    fun registerAndFetchData(name: String, email: String, pwd: String, langCode: String = Locale.getDefault().toLanguageTag()): Single<Response>

}
