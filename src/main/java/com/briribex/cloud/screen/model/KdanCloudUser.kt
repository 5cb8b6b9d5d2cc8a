/*
 * Implements UserDataStore over three remote services and local preferences. The session lives in
 * KdanCloudLoginManager and the storage figures in KdanCloudUserStorageInfoManager. This class
 * adds the receipts, kept as JSON in its own preferences file and turned into product groups that
 * drive the subscription flags. Calls that need the session go through withToken, which refreshes
 * an expired token before or after the request. Sign-ins go through writeSession, which fetches
 * the member, storage and receipts and then writes the session. Most Rx methods here block inside
 * fromCallable or fromAction, so callers pick the thread with subscribeOn.
 */
package com.briribex.cloud.screen.model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.gson.Gson
import com.briribex.cloud.KdanProductGroup
import com.briribex.cloud.KdanProductHelper
import com.briribex.cloud.iaputil.Purchase
import com.briribex.cloud.model.ThirdPty
import com.briribex.cloud.model.member.LoginData
import com.briribex.cloud.model.member.MemberPrivateInfo
import com.briribex.cloud.model.member.UserInfo
import com.briribex.cloud.retrofit.datacenter.v3.user.data.UserInfoData
import com.briribex.cloud.retrofit.extension.member.v4.toMemberPrivateInfo
import com.briribex.cloud.retrofit.iap.v4.IapCenterServiceV4
import com.briribex.cloud.retrofit.iap.v4.data.GetIapServiceData
import com.briribex.cloud.retrofit.member.oauth.MemberCenterServiceOauth
import com.briribex.cloud.retrofit.member.oauth.data.TokenData
import com.briribex.cloud.retrofit.member.v4.MemberCenterServiceV4
import com.briribex.cloud.retrofit.member.v4.data.EmailExistedData
import com.briribex.cloud.retrofit.member.v4.data.GetMemberInfoData
import com.briribex.cloud.retrofit.member.v4.data.icon.GetDefaultIconListData
import com.briribex.cloud.retrofit.member.v5.MemberCenterServiceV5
import com.briribex.cloud.retrofit.member.v5.data.MemberData
import com.briribex.cloud.retrofit.rx.ApiException
import com.briribex.cloud.screen.model.UserDataStore.Response
import com.briribex.cloud.screen.model.UserDataStore.SendConfirmResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The Kdan Cloud account of this app: the signed-in member, the session and what the member has
 * paid for, backed by the member centre, the data centre and the IAP centre.
 */
class KdanCloudUser @JvmOverloads constructor(
    context: Context,
    private val memberCenterServiceV4: MemberCenterServiceV4,
    private val memberCenterServiceOauth: MemberCenterServiceOauth,
    private val memberCenterServiceV5: MemberCenterServiceV5 = MemberCenterServiceV5.create(),
    private val iapCenterServiceV4: IapCenterServiceV4 = IapCenterServiceV4.create(),
) : UserDataStore {

    /**
     * Both preference stores are opened on the application context rather than the one passed in.
     */
    internal val kdanCloudLoginManager = KdanCloudLoginManager(context.applicationContext)
    /**
     * Obtained through getInstance rather than built here; logoutRx clears it as well.
     */
    private val storageInfoManager = KdanCloudUserStorageInfoManager.getInstance()
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Restored from the stored JSON at construction; null when no receipts were ever stored, or
     * after a sign-out.
     */
    private val _iapDataFlow = MutableStateFlow(
        preferences.getString(KEY_IAP_DATA, null)?.let { gson.fromJson(it, GetIapServiceData::class.java) }
    )
    /**
     * Derived from the restored receipts, so the subscription flags hold values before any network
     * call.
     */
    private val productGroupsFlow = MutableStateFlow(productGroupsOf(_iapDataFlow.value))
    private val _hasSubscribedC365Flow = MutableStateFlow(false)
    private val _hasPurchasedNoteLedgeProWithoutCloudStorageFlow = MutableStateFlow(false)

    /**
     * Must stay below the flow fields it writes: initializers and init blocks run in source order,
     * and those fields would still be null here if declared later.
     */
    init {
        updateProductFlows()
    }

    /***********************************************************************************************
     * Session
     **********************************************************************************************/
    override val isLogin: Boolean
        get() = !kdanCloudLoginManager.loginDataFlow.value?.access_token.isNullOrEmpty()
    /**
     * distinctUntilChanged stops a token refresh from emitting again; only a change between signed
     * in and signed out is passed on.
     */
    override val isLoginFlow: Flow<Boolean> =
        kdanCloudLoginManager.loginDataFlow.map { !it?.access_token.isNullOrEmpty() }.distinctUntilChanged()

    /** Both forms are called: the property (Kotlin) and the function (Kotlin and Java). */
    @get:JvmName("isLoginLiveDataProperty")
    val isLoginLiveData: LiveData<Boolean> by lazy { isLoginFlow.asLiveData() }
    /**
     * The property's getter would also compile to isLoginLiveData(), so the JvmName on the
     * property lets this function keep that name.
     */
    fun isLoginLiveData(): LiveData<Boolean> = isLoginLiveData

    override val accessToken: String
        get() = kdanCloudLoginManager.loginDataFlow.value?.access_token ?: ""
    override val uuid: String
        get() = kdanCloudLoginManager.loginDataFlow.value?.uuid ?: ""
    override val tokenExpireTime: Long
        get() = kdanCloudLoginManager.tokenExpireTime
    override val lastSetPrivateInfoMills: Long
        get() = kdanCloudLoginManager.lastSetPrivateInfoMills
    /**
     * True once the stored expiry has passed while signed in. With no stored expiry (0), any
     * signed-in state counts as expired.
     */
    override val isNeedRefreshToken: Boolean
        get() = isLogin && System.currentTimeMillis() >= tokenExpireTime
    override val refreshToken: String
        get() = kdanCloudLoginManager.loginDataFlow.value?.refresh_token ?: ""
    override val refreshTokenFlow: Flow<String?> = kdanCloudLoginManager.loginDataFlow.map { it?.refresh_token }

    /**
     * runBlocking holds the calling thread until resolveEmail returns; a null result reads as an
     * empty string.
     */
    override val email: String
        get() = runBlocking {
            resolveEmail(isLogin, kdanCloudLoginManager.memberPrivateInfoFlow.value, kdanCloudLoginManager.loginDataFlow.value)
        } ?: ""
    override val emailFlow: Flow<String?> = combine(
        isLoginFlow,
        kdanCloudLoginManager.memberPrivateInfoFlow,
        kdanCloudLoginManager.loginDataFlow
    ) { isLogin, memberPrivateInfo, loginData -> resolveEmail(isLogin, memberPrivateInfo, loginData) }

    override val name: String
        get() = nameOf(kdanCloudLoginManager.memberPrivateInfoFlow.value, kdanCloudLoginManager.loginDataFlow.value) ?: ""
    override val nameFlow: Flow<String?> = combine(
        kdanCloudLoginManager.memberPrivateInfoFlow,
        kdanCloudLoginManager.loginDataFlow
    ) { memberPrivateInfo, loginData -> nameOf(memberPrivateInfo, loginData) }

    /**
     * No session gives null, even when private info is left over. Otherwise the private info's
     * name wins over the login data's. Example: a private name of null and a login name of X gives
     * X.
     */
    private fun nameOf(memberPrivateInfo: MemberPrivateInfo?, loginData: LoginData?) =
        if (loginData == null) null else memberPrivateInfo?.name ?: loginData.name

    override val avatarUrl: String
        get() = kdanCloudLoginManager.memberPrivateInfoFlow.value?.avatarUrl ?: ""
    override val avatarUrlFlow: Flow<String?> = kdanCloudLoginManager.memberPrivateInfoFlow.map { it?.avatarUrl }

    /**
     * Callers never get null: without a session, these getters build empty objects.
     */
    override val loginData: LoginData
        get() = kdanCloudLoginManager.loginDataFlow.value ?: LoginData()
    override val loginDataFlow: Flow<LoginData?> = kdanCloudLoginManager.loginDataFlow

    override val userInfo: UserInfo
        get() = kdanCloudLoginManager.userInfoFlow.value ?: UserInfo()
    override val userInfoFlow: Flow<UserInfo?> = kdanCloudLoginManager.userInfoFlow
    val userInfoLiveData: LiveData<UserInfo?> by lazy { userInfoFlow.asLiveData() }

    override val memberPrivateInfoFlow: Flow<MemberPrivateInfo?> = kdanCloudLoginManager.memberPrivateInfoFlow

    override var isRemember: Boolean
        get() = kdanCloudLoginManager.isRemember
        set(value) { kdanCloudLoginManager.isRemember = value }
    override var rememberEmail: String?
        get() = kdanCloudLoginManager.rememberEmail
        set(value) { kdanCloudLoginManager.rememberEmail = value }
    override var rememberPwd: String?
        get() = kdanCloudLoginManager.rememberPwd
        set(value) { kdanCloudLoginManager.rememberPwd = value }

    /**
     * Set only by requestRefreshTokenSynchronized, and true only while a refresh call runs.
     */
    @Volatile
    override var isRefreshingToken: Boolean = false
        private set

    /***********************************************************************************************
     * Storage (data centre)
     **********************************************************************************************/
    override val userInfoData: UserInfoData
        get() = storageInfoManager.userInfoDataFlow.value ?: UserInfoData(null, null, null, null)
    override val userInfoDataFlow: Flow<UserInfoData?> = storageInfoManager.userInfoDataFlow
    /**
     * Both read 0 until the storage figures have been fetched.
     */
    override val fullCloudStorage: Long
        get() = userInfoData.data?.totalSpace ?: 0L
    override val usedCloudStorage: Long
        get() = userInfoData.data?.usedSpace ?: 0L

    /***********************************************************************************************
     * What the member has paid for (IAP centre)
     **********************************************************************************************/
    override val iapData: GetIapServiceData
        get() = _iapDataFlow.value ?: GetIapServiceData(null, null, null, null)
    override val iapDataFlow: Flow<GetIapServiceData?> = _iapDataFlow

    override val hasSubscribedSignherePro: Boolean
        get() = KdanProductGroup.SIGNHERE_PRO in productGroupsFlow.value
    /**
     * Reads the flag that updateProductFlows sets from the ALL_ACCESS_PACK group.
     */
    override val hasSubscribedC365: Boolean
        get() = _hasSubscribedC365Flow.value
    override val hasSubscribedD365: Boolean
        get() = KdanProductGroup.D365 in productGroupsFlow.value
    override val hasSubscribedC365OrD365: Boolean
        get() = hasSubscribedC365 || hasSubscribedD365
    override val hasSubscribedCloudStorage: Boolean
        get() = KdanProductGroup.KDAN_CLOUD_STORAGE in productGroupsFlow.value

    val hasSubscribedC365LiveData: LiveData<Boolean> by lazy { _hasSubscribedC365Flow.asLiveData() }
    val hasPurchasedNoteLedgeProWithoutCloudStorageFlow: StateFlow<Boolean> = _hasPurchasedNoteLedgeProWithoutCloudStorageFlow

    /**
     * The collector's callback assigns the result; if it is never called, the list stays empty.
     * runBlocking makes this a blocking call on the caller's thread.
     */
    private fun productGroupsOf(iapData: GetIapServiceData?): List<KdanProductGroup> {
        var groups: List<KdanProductGroup> = emptyList()
        runBlocking { ReceiptGroupCollector { groups = it }.emit(iapData) }
        return groups
    }

    /**
     * apply writes to disk in the background, and a null value removes the key, so the next start
     * restores null. The flags are recomputed after the groups because they read
     * productGroupsFlow.
     */
    @Synchronized
    private fun setIapData(iapData: GetIapServiceData?) {
        preferences.edit().putString(KEY_IAP_DATA, iapData?.let { gson.toJson(it) }).apply()
        _iapDataFlow.value = iapData
        productGroupsFlow.value = productGroupsOf(iapData)
        updateProductFlows()
    }

    private fun updateProductFlows() {
        _hasSubscribedC365Flow.value = KdanProductGroup.ALL_ACCESS_PACK in productGroupsFlow.value
        _hasPurchasedNoteLedgeProWithoutCloudStorageFlow.value =
            KdanProductGroup.NL_PRO_PERMANENT_WITHOUT_CLOUD_STORAGE in productGroupsFlow.value
    }

    /**
     * A lock separate from the instance lock used by setIapData and
     * requestRefreshTokenSynchronized.
     */
    private val receiptsFetchLock = Any()

    /**
     * One fetch at a time, so an answer is never kept over one that was asked for after it (the
     * billing sync at the start and the account page fetch at once).
     */
    override fun fetchReceiptsFromServer(): Completable = Completable.fromAction {
        // The request runs with blockingGet inside the lock, so a second fetch waits until the
        // first is stored. A failure leaves the stored receipts as they were and reaches the
        // Completable's subscriber.
        synchronized(receiptsFetchLock) {
            setIapData(withToken { iapCenterServiceV4.getReceipts(it) }.blockingGet())
        }
    }

    override fun fetchReceiptsFromServerAsync() {
        // Both outcomes are ignored, so a failure is dropped.
        fetchReceiptsFromServer().subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    /**
     * Blocks the caller; any failure, including a failed refresh, returns false.
     */
    override fun postReceiptToServer(info: Purchase): Boolean = try {
        withToken {
            iapCenterServiceV4.postGooglePlayReceipt(
                it, info.packageName, info.sku, info.token, info.orderId, info.originalJson, info.signature
            )
        }.blockingGet()
        true
    } catch (e: Exception) {
        false
    }

    /***********************************************************************************************
     * Token
     **********************************************************************************************/
    private fun bearer() = "Bearer $accessToken"

    /**
     * Runs a request with the session's token: an expired token is refreshed first, and a request
     * the server refuses for an expired token is sent again once with a refreshed one.
     */
    private fun <T> withToken(request: (String) -> Single<T>): Single<T> = Single.defer {
        // Inside defer, so the expiry check and the token are read at subscription time, not when
        // the Single is built. bearer() reads accessToken anew, so a call made after a refresh
        // carries the new token.
        if (isNeedRefreshToken) requestRefreshTokenSynchronized()
        request(bearer())
    }.onErrorResumeNext { throwable: Throwable ->
        val error = ApiException.from(throwable)
        // Only one retry: if the retried call fails, its error is passed on, even when it is
        // another expired token. A refresh that returns false, for example with no refresh token,
        // passes the first error on.
        if (error is ApiException && error.errorCode == ApiException.TOKEN_EXPIRED && requestRefreshTokenSynchronized()) {
            request(bearer()).onErrorResumeNext { Single.error(ApiException.from(it)) }
        } else {
            Single.error(error)
        }
    }

    /**
     * Holds the instance lock, so concurrent callers refresh one after another, and each sends its
     * own request.
     */
    @Synchronized
    override fun requestRefreshTokenSynchronized(): Boolean {
        // With no refresh token, nothing is sent and the answer is false.
        if (refreshToken.isEmpty()) return false
        isRefreshingToken = true
        return try {
            val tokenData = memberCenterServiceOauth.getToken(
                MemberCenterServiceOauth.GRANT_REFRESH_TOKEN, null, null, refreshToken
            ).blockingGet()
            kdanCloudLoginManager.updateToken(tokenData)
            true
        } catch (e: Exception) {
            false
        } finally {
            isRefreshingToken = false
        }
    }

    /***********************************************************************************************
     * Sign-in, sign-up
     **********************************************************************************************/
    private fun responseOf(throwable: Throwable): Response =
        when ((ApiException.from(throwable) as? ApiException)?.errorCode) {
            // An error that is not an ApiException, or a code not listed, becomes FAIL.
            // WRONG_CREDENTIALS maps to AUTH_FAIL, and OTP_SENT maps to APPLE_SIGN_IN_BIND_OTP.
            ApiException.ACCOUNT_DEACTIVATED -> Response.ACCOUNT_DEACTIVATED
            ApiException.EMAIL_EXISTED -> Response.EMAIL_EXISTED
            ApiException.EMAIL_INVALID_DOMAIN -> Response.EMAIL_INVALID_DOMAIN
            ApiException.PASSWORD_NOT_SAFE -> Response.PASSWORD_NOT_SAFE
            ApiException.EMAIL_NOT_AVAILABLE -> Response.EMAIL_NOT_AVAILABLE
            ApiException.APPLE_NEW_OR_BIND -> Response.APPLE_SIGN_IN_NEW_OR_BIND
            ApiException.OTP_SENT -> Response.APPLE_SIGN_IN_BIND_OTP
            ApiException.OTP_INVALID -> Response.APPLE_SIGN_IN_OTP_INVALID
            ApiException.EMAIL_NOT_EXISTED -> Response.EMAIL_NOT_EXISTED
            ApiException.WRONG_CREDENTIALS -> Response.AUTH_FAIL
            else -> Response.FAIL
        }

    /**
     * With a new session's token: fetches the member and the storage figures, then writes the
     * session and the receipts. The session is written only once the member and its storage are
     * known, so readers of the login state find them.
     */
    private fun writeSession(tokenData: TokenData, thirdPty: ThirdPty?): Response {
        // A failure here throws out of writeSession, so the caller turns it into a Response and
        // nothing is written.
        val memberInfo = memberCenterServiceV4.getMemberInfo("Bearer ${tokenData.accessToken}").blockingGet()
        val loginData = LoginData().apply {
            access_token = tokenData.accessToken
            token_type = tokenData.tokenType
            expires_in = tokenData.expiresIn
            refresh_token = tokenData.refreshToken
            account = memberInfo.data?.account
            name = memberInfo.data?.name
            created_at = memberInfo.data?.createdAt
            confirmed = memberInfo.data?.confirmed
            // bounced and complainted are always written as false for a new session.
            bounced = false
            complainted = false
            unconfirmed_email = memberInfo.data?.unconfirmedEmail
            email = memberInfo.data?.email
            uuid = memberInfo.data?.uuid
            this.thirdPty = thirdPty
        }
        try {
            // Storage and receipt failures are swallowed, so the sign-in still succeeds with
            // whatever figures were fetched.
            storageInfoManager.requestUserData(tokenData.accessToken ?: "").blockingAwait()
        } catch (_: Exception) {
        }
        // loadData sets loginDataFlow, which flips the login state; the member's private info is
        // stored right after it.
        kdanCloudLoginManager.loadData(loginData, loginData.toUserInfo())
        kdanCloudLoginManager.loadMemberPrivateInfo(memberInfo.toMemberPrivateInfo())
        try {
            fetchReceiptsFromServer().blockingAwait()
        } catch (_: Exception) {
        }
        return Response.SUCCESS
    }

    /**
     * Built lazily, so nothing is sent until subscription. Every failure comes back as a Response,
     * not as an error.
     */
    override fun loginAndWriteData(email: String, pwd: String): Single<Response> = Single.fromCallable {
        try {
            val tokenData = memberCenterServiceOauth.getToken(MemberCenterServiceOauth.GRANT_PASSWORD, email, pwd, null).blockingGet()
            writeSession(tokenData, null)
        } catch (e: Exception) {
            responseOf(e)
        }
    }

    /**
     * Sign-in with a provider's token. With email and pwd the provider is bound to that account;
     * with createNewUser a new account is made for email.
     */
    internal fun loginWithThirdPty(
        thirdPty: ThirdPty,
        token: String,
        email: String? = null,
        pwd: String? = null,
        createNewUser: Boolean? = null,
        otpCode: String? = null
    ): Single<Response> = Single.fromCallable {
        try {
            // The extra fields pass through: email and pwd for a bind, email with createNewUser
            // for a new account, and otpCode for the Apple flow.
            val tokenData = memberCenterServiceOauth.getThirdPartyToken(thirdPty.provider, token, email, pwd, createNewUser, otpCode).blockingGet()
            val response = writeSession(tokenData, thirdPty)
            // A success with a password means a bind. Example: bindFbToExistingAccount with a
            // valid password gives THIRD_PTY_BIND_SUC, while loginWithFbAndFetchData gives
            // SUCCESS.
            if (response == Response.SUCCESS && pwd != null) Response.THIRD_PTY_BIND_SUC else response
        } catch (e: Exception) {
            responseOf(e)
        }
    }

    override fun loginWithAppleAndFetchData(appleToken: String) = loginWithThirdPty(ThirdPty.Apple, appleToken)
    override fun loginWithFbAndFetchData(fbToken: String) = loginWithThirdPty(ThirdPty.Facebook, fbToken)
    override fun loginWithGoogleAndFetchData(googleToken: String) = loginWithThirdPty(ThirdPty.Google, googleToken)
    override fun loginWithMicrosoftAndFetchData(msToken: String) = loginWithThirdPty(ThirdPty.Microsoft, msToken)

    override fun bindGoogleToExistingAccount(googleToken: String, email: String, pwd: String) =
        loginWithThirdPty(ThirdPty.Google, googleToken, email, pwd)
    override fun registerWithGoogleAndEmail(googleToken: String, newEmail: String) =
        loginWithThirdPty(ThirdPty.Google, googleToken, newEmail, createNewUser = true)
    override fun bindFbToExistingAccount(fbToken: String, email: String, pwd: String) =
        loginWithThirdPty(ThirdPty.Facebook, fbToken, email, pwd)
    override fun registerWithFbAndEmail(fbToken: String, newEmail: String) =
        loginWithThirdPty(ThirdPty.Facebook, fbToken, newEmail, createNewUser = true)

    /**
     * An empty email or otpCode is passed on as null, and pwd is always null here.
     */
    override fun registerOrBindApple(appleToken: String, createNewUser: Boolean, email: String, otpCode: String) =
        loginWithThirdPty(ThirdPty.Apple, appleToken, email.ifEmpty { null }, null, createNewUser, otpCode.ifEmpty { null })

    /**
     * runBlocking ties up the subscribing thread until registerAndFetch returns; the emitter is
     * handed to it to deliver the result.
     */
    override fun registerAndFetchData(name: String, email: String, pwd: String, langCode: String): Single<Response> =
        Single.create { emitter ->
            runBlocking { registerAndFetch(emitter, email, pwd, name, langCode) }
        }

    /**
     * A failure becomes an EmailExistedData with the exception's message in its second field and
     * the other fields null.
     */
    internal suspend fun isEmailExisted(email: String): EmailExistedData = withContext(Dispatchers.IO) {
        try {
            memberCenterServiceV4.isEmailExisted(email).blockingGet()
        } catch (e: Exception) {
            EmailExistedData(null, e.message, null, null)
        }
    }

    internal suspend fun registerWithEmail(
        displayName: String,
        email: String,
        password: String,
        langCode: String
    ): Pair<Response, MemberData?> = withContext(Dispatchers.IO) {
        try {
            // Returns the member data and writes no session.
            Response.SUCCESS to memberCenterServiceV5.register(displayName, email, password, langCode).blockingGet()
        } catch (e: Exception) {
            responseOf(e) to null
        }
    }

    internal suspend fun refreshMemberPrivateInfoByAccessToken(accessToken: String): Pair<Response, GetMemberInfoData?> =
        withContext(Dispatchers.IO) {
            try {
                // Uses the given token rather than the session's, with no refresh, and stores
                // nothing.
                Response.SUCCESS to memberCenterServiceV4.getMemberInfo("Bearer $accessToken").blockingGet()
            } catch (e: Exception) {
                responseOf(e) to null
            }
        }

    /**
     * Needs no token. Errors are mapped by responseOf, so EMAIL_NOT_EXISTED reaches LoginViewModel
     * as that Response.
     */
    override fun forgetPwd(email: String): Single<Response> =
        memberCenterServiceV4.forgotPassword(email)
            .map { Response.SUCCESS }
            .onErrorReturn { responseOf(it) }

    /**
     * Clears the session, the storage figures and the receipts, but keeps the remember-me values.
     * fromAction runs on the subscribing thread.
     */
    override fun logoutRx(): Completable = Completable.fromAction {
        kdanCloudLoginManager.clear()
        storageInfoManager.clear()
        setIapData(null)
    }

    override fun logoutAsync() {
        // Without subscribeOn this runs synchronously on the calling thread, and errors are
        // dropped.
        logoutRx().subscribe({}, {})
    }

    /***********************************************************************************************
     * Member info
     **********************************************************************************************/
    private fun fetchMemberPrivateInfo(): Single<GetMemberInfoData> =
        withToken { memberCenterServiceV4.getMemberInfo(it) }
            .doOnSuccess { loadMemberInfo(it) }

    /**
     * Private info is stored even with no session, but the login data is updated only when a
     * session exists. With no member data, the session is rewritten unchanged apart from a user
     * info rebuilt from it.
     */
    private fun loadMemberInfo(memberInfo: GetMemberInfoData) {
        kdanCloudLoginManager.loadMemberPrivateInfo(memberInfo.toMemberPrivateInfo())
        val loginData = kdanCloudLoginManager.loginDataFlow.value?.clone() ?: return
        memberInfo.data?.let {
            loginData.name = it.name
            loginData.email = it.email
            loginData.confirmed = it.confirmed
            loginData.unconfirmed_email = it.unconfirmedEmail
        }
        kdanCloudLoginManager.loadData(loginData, loginData.toUserInfo())
    }

    override fun refreshMemberPrivateInfo() {
        // Signed out means no request. Results are stored through fetchMemberPrivateInfo, and
        // errors are dropped.
        if (!isLogin) return
        fetchMemberPrivateInfo().subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    override fun refreshConfirmation(): Pair<Response, Boolean> = try {
        // Blocks the caller; a null confirmed counts as false.
        Response.SUCCESS to (fetchMemberPrivateInfo().blockingGet().data?.confirmed == true)
    } catch (e: Exception) {
        responseOf(e) to false
    }

    override fun sendConfirmation(): SendConfirmResponse = try {
        withToken { memberCenterServiceV4.sendConfirmation(it) }.blockingGet()
        SendConfirmResponse.SUCCESS
    } catch (e: Exception) {
        val error = ApiException.from(e)
        // ALREADY_CONFIRMED is treated as an answer, not an error. Every other failure is thrown
        // to the caller as the mapped exception.
        if (error is ApiException && error.errorCode == ApiException.ALREADY_CONFIRMED) SendConfirmResponse.ALREADY_CONFIRMED
        else throw error
    }

    /**
     * Any failure, including a refused refresh, becomes false. On success, the server's member
     * info is stored through loadMemberInfo.
     */
    override fun modifyUserInfoRx(
        email: String?,
        name: String?,
        password: String?,
        displayName: String?,
        lang: String?,
        langCode: String
    ): Single<Boolean> =
        withToken { memberCenterServiceV4.updateMemberInfo(it, email, name, password, displayName, lang, langCode) }
            .doOnSuccess { loadMemberInfo(it) }
            .map { true }
            .onErrorReturnItem(false)

    /**
     * langCode is not passed, so the default declared in UserDataStore applies, since an override
     * cannot declare its own.
     */
    override fun modifyUserInfoAsync(email: String?, name: String?, password: String?, displayName: String?, lang: String?) {
        modifyUserInfoRx(email, name, password, displayName, lang).subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    /**
     * Only triggers refreshMemberPrivateInfo, as requestGetMemberInfoAsync does.
     */
    override fun notifyUserInfoChanged() {
        refreshMemberPrivateInfo()
    }

    override fun requestGetMemberInfoAsync() {
        refreshMemberPrivateInfo()
    }

    override fun requestUserDataAsync() {
        if (!isLogin) return
        // The storage manager takes the bare token, so the Bearer prefix added by withToken is
        // stripped. toSingleDefault lets the Completable go through withToken and its refresh and
        // retry.
        withToken { storageInfoManager.requestUserData(it.removePrefix("Bearer ")).toSingleDefault(Unit) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /**
     * Uses the given token as is, with no refresh.
     */
    override fun getDefaultIconList(accessToken: String): Single<GetDefaultIconListData> =
        memberCenterServiceV4.getDefaultIconList("Bearer $accessToken")

    override fun setUserAvatarUrl(url: String) {
        // No private info means no change. copy keeps the other fields, and loadMemberPrivateInfo
        // also stamps the time of the change.
        val memberPrivateInfo = kdanCloudLoginManager.memberPrivateInfoFlow.value ?: return
        kdanCloudLoginManager.loadMemberPrivateInfo(memberPrivateInfo.copy(avatarUrl = url))
    }

    override fun setDefaultAvatarRx(defaultIconId: String): Single<Response> =
        withToken { memberCenterServiceV4.setDefaultIcon(it, defaultIconId) }
            .doOnSuccess { loadMemberInfo(it) }
            .map { Response.SUCCESS }
            .onErrorReturn { responseOf(it) }

    override suspend fun uploadAvatar(iconFile: File): Response = withContext(Dispatchers.IO) {
        try {
            val part = MultipartBody.Part.createFormData(
                "file", iconFile.name, RequestBody.create(MediaType.get("image/*"), iconFile)
            )
            val uploadIconData = withToken { memberCenterServiceV5.uploadAvatar(it, part) }.blockingGet()
            // A response without data still reports SUCCESS and leaves the avatar as it was.
            uploadIconData.data?.let { setUserAvatarUrl(it) }
            Response.SUCCESS
        } catch (e: Exception) {
            responseOf(e)
        }
    }

    /**
     * Runs the blocking call on the IO dispatcher, so EdmViewModel can call it from a
     * viewModelScope coroutine.
     */
    override suspend fun sendReceiveEdmConsent(agree: Boolean): Response = withContext(Dispatchers.IO) {
        try {
            withToken { memberCenterServiceV4.sendEdmConsent(it, agree) }.blockingGet()
            Response.SUCCESS
        } catch (e: Exception) {
            responseOf(e)
        }
    }

    companion object {
        /**
         * A preferences file separate from the session's, holding only the receipts JSON.
         */
        private const val PREFERENCES_NAME = "kdan_cloud_user"
        private const val KEY_IAP_DATA = "iap_data"
    }
}
