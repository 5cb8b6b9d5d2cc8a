/*
 * Validates account and sign-in data: Facebook and account tokens, email format, password length,
 * names and email confirmation. Most checks come in pairs. One form returns only a boolean, and
 * the other also calls a listener interface on failure, and in some cases on success, so screens
 * can react inside the callback. The error-message strings pass from DataCheckerBuilder into the
 * instance and are read back only through getters; no check uses them.
 */
package com.briribex.android.noteledge.model;

import android.content.Context;

import com.facebook.AccessToken;
import com.briribex.cloud.tool.Utilities;

public class DataChecker {
    public static final String EMAIL_FORMAT_ERROR="email_format_error";
    public static final String PASSWORD_FORMAT_ERROR="password_format_error";

    /**
     * Fluent builder whose setters return the builder for chaining; any message left unset reaches
     * the DataChecker constructor as null.
     */
    public static class DataCheckerBuilder{
    private String emailErrorMsg;
    private String passwordErrorMsg;
    private String nameErrorMsg;


    private Context context;

    public DataCheckerBuilder setEmailErrorMsg(String emailErrorMsg) {
        this.emailErrorMsg = emailErrorMsg;
        return this;
    }

    public DataCheckerBuilder setPasswordErrorMsg(String passwordErrorMsg) {
        this.passwordErrorMsg = passwordErrorMsg;
        return this;
    }

    public DataCheckerBuilder setNameErrorMsg(String nameErrorMsg) {
        this.nameErrorMsg = nameErrorMsg;
        return this;
    }

    public DataChecker build(){
        return new DataChecker(emailErrorMsg,passwordErrorMsg,nameErrorMsg);
    }
}
    private String emailErrorMsg;
    private String passwordErrorMsg;
    private String nameErrorMsg;


    /**
     * DataCheckerBuilder constructed
     */
    public DataChecker(String emailErrorMsg,String passwordErrorMsg,String nameErrorMsg) {
        this.emailErrorMsg = emailErrorMsg;
        this.passwordErrorMsg = passwordErrorMsg;
        this.nameErrorMsg = nameErrorMsg;
    }

    public String getEmailErrorMsg() {
        return emailErrorMsg;
    }

    public String getPasswordErrorMsg() {
        return passwordErrorMsg;
    }

    public String getNameErrorMsg() {
        return nameErrorMsg;
    }

    /*****************************
     * Check Facebook Token
     ****************************/
    public interface FacebookTokenCheckListener {
        void onFacebookTokenNull();
        void onFacebookTokenExpired();
    }

    /**
     * Returns true only for a non-null, unexpired token. Otherwise exactly one callback fires,
     * with null checked first, and the result is false. The listener must be non-null in those
     * cases.
     */
    public boolean checkFacebookToken(AccessToken token, FacebookTokenCheckListener listener) {
        if (token != null) {
            if (token.isExpired()) {
                listener.onFacebookTokenExpired();
            } else {
                return true;
            }
        } else {
            listener.onFacebookTokenNull();
        }
        return false;
    }

    public boolean checkFacebookToken(AccessToken token) {
        return token != null && !token.isExpired();
    }

    /*****************************
     * Check account access token
     ****************************/
    public interface AccessTokenCheckListener {
        void onAccessTokenError();
    }

    /**
     * Only the empty string counts as an error. accessToken must be non-null because equals is
     * called on it.
     */
    public boolean checkAccessToken(final String accessToken, AccessTokenCheckListener listener) {
        if (accessToken.equals("")) {
            listener.onAccessTokenError();
            return false;
        }
        return true;
    }

    /**
     * Valid when the token is non-empty and the current time is before expiredTime, both in epoch
     * milliseconds. An expiredTime equal to the current time already counts as expired.
     */
    public boolean checkAccessToken(final String accessToken, long expiredTime) {
        if (accessToken.equals("")) {
            return false;
        }
        return System.currentTimeMillis() < expiredTime;
    }

    /*****************************
     * Check account email format
     ****************************/
    public interface EmailFormatCheckListener {
        void onEmailFormatError();
    }

    /**
     * The length check rejects the empty string before Utilities.isEmail decides the format.
     */
    public boolean checkEmail(String email) {
        return email != null && email.length() >= 1 && Utilities.isEmail(email);
    }

    public boolean checkEmail(String email, EmailFormatCheckListener listener) {
        if (email == null || email.length() < 1 || !Utilities.isEmail(email)) {
            listener.onEmailFormatError();
            return false;
        }
        return true;
    }

    /*****************************
     * Check account password format
     ****************************/
    public interface PasswordFormatCheckListener {
        void onPasswordFormatError();
    }

    /**
     * Checks length only: eight or more characters pass, so abcdefgh passes and abcdefg fails; the
     * content is not examined.
     */
    public boolean checkPassword(String password) {
        return password != null && password.length() >= 8;
    }

    public boolean checkPassword(String password, PasswordFormatCheckListener listener) {
        if(!checkPassword(password)) {
            listener.onPasswordFormatError();
            return false;
        }
        return true;
    }
    /*****************************
     * Check account name format
     ****************************/
    public interface NameFormatCheckListener {
        void onNameFormatError();
    }
    public interface NameFormatCheckListener2 extends NameFormatCheckListener {
        void onNameFormatCorrect();
    }
    /**
     * Rejects null, the empty string and the literal text null.
     */
    public boolean checkUserName(String userName) {
        return userName != null && userName.length() >= 1 && !userName.equals("null");
    }

    /**
     * Applies the same rule as checkUserName and adds callbacks: onNameFormatError on failure, and
     * onNameFormatCorrect only when the listener also implements NameFormatCheckListener2.
     */
    public boolean checkName(String name, NameFormatCheckListener listener) {
        if(name ==null || name.length() < 1 || name.equals("null")){
            listener.onNameFormatError();
            return false;
        } else {
            if (listener instanceof NameFormatCheckListener2) {
                ((NameFormatCheckListener2) listener).onNameFormatCorrect();
            }
            return true;
        }
    }

    /***************************************
     * Check if user email has confirmed
     ***************************************/
    public interface EmailConfirmCheckListener extends EmailFormatCheckListener {
        void onEmailAlreadyConfirm();
        void onEmailNotYetConfirm();
    }

    /**
     * Because of &&, the format check runs only when isConfirm is true. A confirmed account with a
     * bad email gets onEmailFormatError and then onEmailNotYetConfirm, so the listener can receive
     * two calls. An unconfirmed account gets only onEmailNotYetConfirm.
     */
    public boolean checkEmailConfirm(boolean isConfirm, String email, EmailConfirmCheckListener listener) {
        if (isConfirm && checkEmail(email, listener)) {
            listener.onEmailAlreadyConfirm();
            return true;
        } else {
            listener.onEmailNotYetConfirm();
            return false;
        }
    }

    public boolean checkEmailConfirm(boolean isConfirm, String email) {
        return isConfirm && checkEmail(email);
    }

}
