/*
 * Keeps a signed-in account's state in four preference-backed stores (token, member, user and
 * service) and tells registered listeners when it changes. Each set...Data method copies one
 * server response's fields into the matching stores and then notifies. The four sign-up and
 * sign-in setters fire onAccountLogin before onAccountInfoUpdate, while logout blanks the stores
 * and fires onAccountInfoUpdate before onAccountLogout. Nothing is cached here: every getter reads
 * through to a store. Instances come from the nested AccountInfoBuilder, which passes the four
 * preference names to the constructor.
 */
package com.briribex.cloud.model;

import android.content.Context;

import com.briribex.cloud.apirequester.responses.datacenter.GetUserInfoData;
import com.briribex.cloud.apirequester.responses.iapcenter.GetServicesData;
import com.briribex.cloud.apirequester.responses.membercenter.GetDefaultIconInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.NewGetMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookSignInData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookSignUpData;
import com.briribex.cloud.apirequester.responses.membercenter.PostMemberSignInData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRefreshTokenData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRegisterMemberData;
import com.briribex.cloud.apirequester.responses.membercenter.PostUpdateMemberInfoData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public class AccountInfoSharePreHandler {

    private TokenInfoSharePrefHandler tokenInfoSharePrefHandler;
    /**
     * The member store is a process-wide singleton, so every handler built in the process writes
     * to and reads from the same member object.
     */
    private MemberInfoSharePreHandler memberInfoSharePreHandler;
    private UserInfoSharePrefHandler userInfoSharePrefHandler;
    private ServiceInfoSharePrefHandler serviceInfoSharePrefHandler;

    /**
     * Copy-on-write lists make each dispatch loop iterate a snapshot, so a listener may unregister
     * itself or another during a callback without a ConcurrentModificationException; the change
     * takes effect from the next dispatch.
     */
    private List<AccountInfoUpdateListener> accountInfoUpdateListeners = new CopyOnWriteArrayList<AccountInfoUpdateListener>();
    private List<AccountLoginListener> accountLoginListeners = new CopyOnWriteArrayList<AccountLoginListener>();

    public AccountInfoSharePreHandler(Context context,
                                      String myTokenInfoId,
                                      String myMemberInfoId,
                                      String myUserInfoId,
                                      String myServiceInfoId) {

        this.tokenInfoSharePrefHandler = TokenInfoSharePrefHandler.getInstance(context, myTokenInfoId);
        // MemberInfoSharePreHandler.getInstance ignores the name after its first call, so
        // myMemberInfoId only matters for the first handler created in the process; later handlers
        // reuse that preference file.
        this.memberInfoSharePreHandler = MemberInfoSharePreHandler.getInstance(context, myMemberInfoId);
        this.userInfoSharePrefHandler = UserInfoSharePrefHandler.getInstance(context, myUserInfoId);
        this.serviceInfoSharePrefHandler = ServiceInfoSharePrefHandler.getInstance(context, myServiceInfoId);
    }

    public void registerAccountInfoUpdateObserve(AccountInfoUpdateListener accountInfoUpdateListener) {
        // Duplicates are judged by equals, so a listener registered twice is still called once per
        // event.
        if (!accountInfoUpdateListeners.contains(accountInfoUpdateListener)) {
            accountInfoUpdateListeners.add(accountInfoUpdateListener);
        }
    }

    public void unregisterAccountInfoUpdaterObserve(AccountInfoUpdateListener accountInfoUpdateListener) {
        // Removing a listener that was never registered does nothing.
        accountInfoUpdateListeners.remove(accountInfoUpdateListener);
    }

    public void onAccountInfoUpdate() {
        // Listeners run synchronously on the caller's thread in registration order; an exception
        // thrown by one propagates and skips the listeners after it.
        for (AccountInfoUpdateListener accountInfoUpdateListener : accountInfoUpdateListeners) {
            accountInfoUpdateListener.onAccountInfoUpdate();
        }
    }

    public void registerAccountLoginObserve(AccountLoginListener accountLoginListener) {
        if (!accountLoginListeners.contains(accountLoginListener)) {
            accountLoginListeners.add(accountLoginListener);
        }
    }

    public void unregisterAccountLoginObserve(AccountLoginListener accountLoginUpdateListener) {
        accountLoginListeners.remove(accountLoginUpdateListener);
    }

    public void onAccountLogin() {
        // Uses the same snapshot dispatch as onAccountInfoUpdate; onAccountLogout below does too.
        for (AccountLoginListener accountLoginUpdateListener : accountLoginListeners) {
            accountLoginUpdateListener.onAccountLogin();
        }
    }

    public void onAccountLogout() {
        for (AccountLoginListener accountLoginUpdateListener : accountLoginListeners) {
            accountLoginUpdateListener.onAccountLogout();
        }
    }

    public void setRegisterMemberData(PostRegisterMemberData registerMemberData) {
        tokenInfoSharePrefHandler.setAccessToken(registerMemberData.getAccessToken());
        tokenInfoSharePrefHandler.setTokenType(registerMemberData.getTokenType());
        tokenInfoSharePrefHandler.setRefreshToken(registerMemberData.getRefreshToken());
        tokenInfoSharePrefHandler.setExpiresIn(registerMemberData.getExpiresIn());

        memberInfoSharePreHandler.setName(registerMemberData.getName());
        memberInfoSharePreHandler.setEmail(registerMemberData.getEmail());
        memberInfoSharePreHandler.setConfirmed(registerMemberData.isConfirmed());
        memberInfoSharePreHandler.setUnconfirmedEmail(registerMemberData.getUnconfirmedEmail());

        // Both events fire only after every field above has been written, so login and update
        // listeners read the new account's values.
        onAccountLogin();
        onAccountInfoUpdate();
    }

    public void setMemberSignInData(PostMemberSignInData memberSignInData) {
        tokenInfoSharePrefHandler.setAccessToken(memberSignInData.getAccessToken());
        tokenInfoSharePrefHandler.setTokenType(memberSignInData.getTokenType());
        tokenInfoSharePrefHandler.setRefreshToken(memberSignInData.getRefreshToken());
        tokenInfoSharePrefHandler.setExpiresIn(memberSignInData.getExpiresIn());

        memberInfoSharePreHandler.setName(memberSignInData.getName());
        memberInfoSharePreHandler.setEmail(memberSignInData.getEmail());
        memberInfoSharePreHandler.setConfirmed(memberSignInData.isConfirmed());
        memberInfoSharePreHandler.setUnconfirmedEmail(memberSignInData.getUnconfirmedEmail());

        onAccountLogin();
        onAccountInfoUpdate();
    }

    public void setFacebookSignUpData(PostFacebookSignUpData facebookSignUpData) {
        tokenInfoSharePrefHandler.setAccessToken(facebookSignUpData.getAccessToken());
        tokenInfoSharePrefHandler.setTokenType(facebookSignUpData.getTokenType());
        tokenInfoSharePrefHandler.setRefreshToken(facebookSignUpData.getRefreshToken());
        tokenInfoSharePrefHandler.setExpiresIn(facebookSignUpData.getExpiresIn());

        // Only the name reaches the member store here; email, the confirmed flag and the
        // unconfirmed email keep whatever an earlier account stored, unlike in the other sign-in
        // setters.
        memberInfoSharePreHandler.setName(facebookSignUpData.getName());

        onAccountLogin();
        onAccountInfoUpdate();
    }

    public void setFacebookSignInData(PostFacebookSignInData facebookSignInData) {
        tokenInfoSharePrefHandler.setAccessToken(facebookSignInData.getAccessToken());
        tokenInfoSharePrefHandler.setTokenType(facebookSignInData.getTokenType());
        tokenInfoSharePrefHandler.setRefreshToken(facebookSignInData.getRefreshToken());
        tokenInfoSharePrefHandler.setExpiresIn(facebookSignInData.getExpiresIn());
        tokenInfoSharePrefHandler.setAccountBind(facebookSignInData.isUnbind());

        memberInfoSharePreHandler.setName(facebookSignInData.getName());
        memberInfoSharePreHandler.setEmail(facebookSignInData.getEmail());
        memberInfoSharePreHandler.setConfirmed(facebookSignInData.isConfirmed());
        memberInfoSharePreHandler.setUnconfirmedEmail(facebookSignInData.getUnconfirmEmail());

        onAccountLogin();
        onAccountInfoUpdate();
    }

    public void setRefreshTokenData(PostRefreshTokenData refreshTokenData) {
        // Only the token store changes; member, user and service data stay as they were.
        tokenInfoSharePrefHandler.setAccessToken(refreshTokenData.getAccessToken());
        tokenInfoSharePrefHandler.setRefreshToken(refreshTokenData.getRefreshToke());
        // Given seconds, as the sign-in setters give it, the handler stores an absolute deadline in
        // epoch milliseconds, here 100 seconds early. For example, expiresIn 3600 gives
        // now + 3,500,000 ms. The token type is left as it was.
        tokenInfoSharePrefHandler.setExpiresIn(refreshTokenData.getExpiresIn() - 100L);
        // Only info-update listeners hear of a refresh; login listeners are not called.
        onAccountInfoUpdate();
    }

    public void setMemberInfoData(NewGetMemberInfoData memberInfoData) {
        // Every field is reached through getBasic().getInfo(); a null anywhere in these chains
        // throws NullPointerException part-way, leaving the earlier fields already committed and
        // no listener notified.
        memberInfoSharePreHandler.setAccount(memberInfoData.getBasic().getInfo().getAccount());
        memberInfoSharePreHandler.setIcon100pxUrl(memberInfoData.getBasic().getInfo().getProfileData().getIconInfo().getIconUrl().get$100());
        memberInfoSharePreHandler.setIcon280pxUrl(memberInfoData.getBasic().getInfo().getProfileData().getIconInfo().getIconUrl().get$280());
        memberInfoSharePreHandler.setDisplayName(memberInfoData.getBasic().getInfo().getProfileData().getDisplayName());

        memberInfoSharePreHandler.setName(memberInfoData.getBasic().getInfo().getName());
        memberInfoSharePreHandler.setEmail(memberInfoData.getBasic().getInfo().getEmail());
        memberInfoSharePreHandler.setConfirmed(memberInfoData.getBasic().getInfo().isConfirmed());
        memberInfoSharePreHandler.setUnconfirmedEmail(memberInfoData.getBasic().getInfo().getUnconfirmedEmail());

        onAccountInfoUpdate();
    }

    /**
     * Touches only the four basic member fields; account, icons and display name are left
     * unchanged, and no login event fires.
     */
    public void setUpdateMemberInfoData(PostUpdateMemberInfoData updateMemberInfoData) {
        memberInfoSharePreHandler.setName(updateMemberInfoData.getName());
        memberInfoSharePreHandler.setEmail(updateMemberInfoData.getEmail());
        memberInfoSharePreHandler.setConfirmed(updateMemberInfoData.isConfirmed());
        memberInfoSharePreHandler.setUnconfirmedEmail(updateMemberInfoData.getUnconfirmedEmail());

        onAccountInfoUpdate();
    }

    public void setUserInfoData(GetUserInfoData userInfoData) {
        userInfoSharePrefHandler.setUsedStorage(userInfoData.getUsedStorage());
        userInfoSharePrefHandler.setFullStorage(userInfoData.getFullStorage());
        userInfoSharePrefHandler.setUserFolderName(userInfoData.getUserFolderName());
        onAccountInfoUpdate();
    }

    public void setServiceInfoData(GetServicesData servicesData) {
        // Receipts and credits are saved as their toString text, so getReceipts and getCredits
        // return that text rather than the original objects; listeners are notified only after
        // both writes.
        serviceInfoSharePrefHandler.setReceipts(servicesData.getReceipts().toString());
        serviceInfoSharePrefHandler.setCredits(servicesData.getCredits().toString());
        onAccountInfoUpdate();
    }

    public void setDefaultIconInfoData(GetDefaultIconInfoData defaultIconInfoData) {
        // The member store saves the array as its JSON text; getDefaultIcons returns that text, or
        // an empty string if nothing was ever stored.
        memberInfoSharePreHandler.setDefaultIconList(defaultIconInfoData.getDefaultIcons());
        onAccountInfoUpdate();
    }

    public void setName(String name) {
        memberInfoSharePreHandler.setName(name);
        onAccountInfoUpdate();
    }

    /**
     * Unlike setName, neither temp-icon setter notifies listeners, and this overload leaves the
     * stored timestamp unchanged.
     */
    public void setTempIcon(String tempIconUri){
        memberInfoSharePreHandler.setTempIconUri(tempIconUri);
    }

    public void setTempIcon(String tempIconUri, Long tempIconTimeStamp) {
        // The URI is committed first; a null tempIconTimeStamp is then unboxed to a long and
        // throws NullPointerException after the URI is already saved.
        memberInfoSharePreHandler.setTempIconUri(tempIconUri);
        memberInfoSharePreHandler.setTempIconTimeStamp(tempIconTimeStamp);
    }


    public String getAccessToken() {
        return tokenInfoSharePrefHandler.getAccessToken();
    }

    public String getRefreshToken() {
        return tokenInfoSharePrefHandler.getRefreshToken();
    }

    /**
     * An absolute deadline in epoch milliseconds, whether a sign-in or a refresh stored it.
     */
    public Long getExpireIn() {
        return tokenInfoSharePrefHandler.getExpiresIn();
    }

    public Boolean getAccountBind() {
        return tokenInfoSharePrefHandler.getAccountBind();
    }

    public String getName() {
        return memberInfoSharePreHandler.getName();
    }

    public String getDisplayName() {
        return memberInfoSharePreHandler.getDisplayName();
    }

    public String getEmail() {
        return memberInfoSharePreHandler.getEmail();
    }

    /**
     * False when nothing has been stored yet, which is the member store's default.
     */
    public Boolean getConfirmed() {
        return memberInfoSharePreHandler.getConfirmed();
    }

    public String getUnconfirmedEmail() {
        return memberInfoSharePreHandler.getUnconfirmedEmail();
    }

    public String getAccount() {
        return memberInfoSharePreHandler.getAccount();
    }

    public String getIcon100pxUrl() {
        return memberInfoSharePreHandler.getIcon100pxUrl();
    }

    public String getIcon280pxUrl() {
        return memberInfoSharePreHandler.getIcon280pxUrl();
    }

    public String getUserFolderName() {
        return userInfoSharePrefHandler.getUserFolderName();
    }

    public long getUsedStorage() {
        return userInfoSharePrefHandler.getUsedStorage();
    }

    public long getFullStorage() {
        return userInfoSharePrefHandler.getFullStorage();
    }

    public String getCredits() {
        return serviceInfoSharePrefHandler.getCredits();
    }

    public String getReceipts() {
        return serviceInfoSharePrefHandler.getReceipts();
    }

    public boolean getKdanServerCreative365Subscribe() {
        // True if any of the three plan flags is set; evaluation stops at the first true one, so
        // month false and quarter true returns true without reading the year flag.
        return (getKdanServerCreative365MonthSubscribe() || getKdanServerCreative365QuarterSubscribe() || getKdanServerCreative365YearSubscribe());
    }

    public boolean getKdanServerCreative365MonthSubscribe() {
        return serviceInfoSharePrefHandler.getKdanServerCreative365MonthSubscribe();
    }

    public boolean getKdanServerCreative365QuarterSubscribe() {
        return serviceInfoSharePrefHandler.getKdanServerCreative365QuarterSubscribe();
    }

    public boolean getKdanServerCreative365YearSubscribe() {
        return serviceInfoSharePrefHandler.getKdanServerCreative365YearSubscribe();
    }

    public boolean getKdanServerCloudSpaceMonthSubscribe() {
        return serviceInfoSharePrefHandler.getKdanServerCloudSpaceMonthSubscribe();
    }

    public boolean getKdanServerCloudSpaceYearSubscribe() {
        return serviceInfoSharePrefHandler.getKdanServerCloudSpaceYearSubscribe();
    }

    public String getDefaultIcons(){
        return memberInfoSharePreHandler.getDefaultIconList();
    }

    public String getTempIconUri(){
        return memberInfoSharePreHandler.getTempIconUri();
    }

    /**
     * When no timestamp was stored, the member store returns the current time, so repeated calls
     * then give different values.
     */
    public Long getTempIconTimeStamp() {
        return memberInfoSharePreHandler.getTempIconTimeStamp();
    }

    /**
     * Fields are overwritten with empty strings, zero and false rather than removed. The account
     * bind flag, default icon list, temp icon timestamp and user folder name are left as stored.
     */
    public void logout() {

        tokenInfoSharePrefHandler.setAccessToken("");
        tokenInfoSharePrefHandler.setTokenType("");
        tokenInfoSharePrefHandler.setRefreshToken("");
        tokenInfoSharePrefHandler.setExpiresIn(0L);

        memberInfoSharePreHandler.setAccount("");
        memberInfoSharePreHandler.setName("");
        memberInfoSharePreHandler.setEmail("");
        memberInfoSharePreHandler.setConfirmed(false);
        memberInfoSharePreHandler.setUnconfirmedEmail("");
        memberInfoSharePreHandler.setIcon100pxUrl("");
        memberInfoSharePreHandler.setIcon280pxUrl("");
        memberInfoSharePreHandler.setDisplayName("");
        memberInfoSharePreHandler.setTempIconUri("");

        userInfoSharePrefHandler.setUsedStorage(0L);
        userInfoSharePrefHandler.setFullStorage(0L);

        serviceInfoSharePrefHandler.setCredits("");
        serviceInfoSharePrefHandler.setReceipts("");

        // Update listeners run first, so they already read the cleared values before logout
        // listeners are told.
        onAccountInfoUpdate();
        onAccountLogout();
    }

    /**
     * Each build() creates a new handler with its own empty listener lists, so listeners
     * registered on one handler hear nothing of changes made through another. Ids left unset are
     * passed to the constructor as null.
     */
    public static class AccountInfoBuilder {

        private Context context;

        private String tokenInfoSharePreId;
        private String memberInfoSharePreId;
        private String userInfoSharePreId;
        private String serviceInfoSharePreId;

        private AccountInfoSharePreHandler accountInfoSharePreHandler;

        public AccountInfoBuilder(Context context) {
            this.context = context;
        }

        public AccountInfoBuilder setTokenInfoSharePreId(String tokenInfoSharePreId) {
            this.tokenInfoSharePreId = tokenInfoSharePreId;
            return this;
        }

        public AccountInfoBuilder setMemberInfoSharePreId(String memberInfoSharePreId) {
            this.memberInfoSharePreId = memberInfoSharePreId;
            return this;
        }

        public AccountInfoBuilder setUserInfoSharePreId(String userInfoSharePreId) {
            this.userInfoSharePreId = userInfoSharePreId;
            return this;
        }

        public AccountInfoBuilder setServiceInfoSharePreId(String serviceInfoSharePreId) {
            this.serviceInfoSharePreId = serviceInfoSharePreId;
            return this;
        }

        /**
         * The result is also kept in accountInfoSharePreHandler, which each call replaces.
         */
        public AccountInfoSharePreHandler build() {
            accountInfoSharePreHandler = new AccountInfoSharePreHandler(context,
                    tokenInfoSharePreId,
                    memberInfoSharePreId,
                    userInfoSharePreId,
                    serviceInfoSharePreId);
            return accountInfoSharePreHandler;
        }
    }

    public interface AccountInfoUpdateListener {
        void onAccountInfoUpdate();
    }

    /**
     * onAccountLogin comes only from the four sign-up and sign-in setters, and onAccountLogout
     * only from logout().
     */
    public interface AccountLoginListener {
        void onAccountLogin();

        void onAccountLogout();
    }
}
