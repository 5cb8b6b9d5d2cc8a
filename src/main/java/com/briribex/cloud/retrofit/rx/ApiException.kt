/*
 * Turns a failed Retrofit call into an exception that carries the server's own error code, for
 * comparison with the constants here. from reads the HTTP error body; errorCodeOf runs from and
 * returns just that code.
 */
package com.briribex.cloud.retrofit.rx

import com.google.gson.Gson
import retrofit2.HttpException

/**
 * A Kdan Cloud server refused a request: [code] is the HTTP status, [errorCode] the server's own
 * error code, the message the server's error message.
 */
class ApiException(val code: Int, val errorCode: Int?, message: String?) : RuntimeException(message) {

    companion object {
        /** The server's error codes (the error_code of an error body). */
        const val WRONG_CREDENTIALS = 1001
        const val ACCOUNT_DEACTIVATED = 1002
        const val EMAIL_EXISTED = 1003
        const val EMAIL_INVALID_DOMAIN = 1004
        const val PASSWORD_NOT_SAFE = 1005
        const val EMAIL_NOT_AVAILABLE = 1006
        const val APPLE_NEW_OR_BIND = 1007
        const val OTP_INVALID = 1008
        const val EMAIL_NOT_EXISTED = 1009
        const val ALREADY_CONFIRMED = 1010
        const val TOKEN_EXPIRED = 1011
        const val QUOTA_EXCEEDED = 1012
        const val OTP_SENT = 1013

        private class ErrorBody(
            override val status: Int?,
            override val message: String?,
            override val messageCode: Int?
        ) : ResponseInfo

        /**
         * Its field names match the error body's JSON keys, so Gson fills it without annotations.
         */
        private class ErrorJson(val code: Int?, val error_message: String?, val error_code: Int?)

        /** Turns a Retrofit error into an [ApiException] with the error body read; others stay. */
        @JvmStatic
        fun from(throwable: Throwable): Throwable {
            /**
             * Network failures, conversion failures and an ApiException already made all pass
             * through unchanged.
             */
            if (throwable !is HttpException) return throwable
            /**
             * An empty, missing or malformed body leaves body null, so errorCode is null and the
             * message falls back to Retrofit's HTTP status text.
             */
            val body = try {
                Gson().fromJson(throwable.response()?.errorBody()?.string(), ErrorJson::class.java)
            } catch (e: Exception) {
                null
            }
            /**
             * For a 401 whose body has error_code 1011, this gives ApiException(401, 1011, its
             * error_message), and errorCodeOf then returns 1011, equal to TOKEN_EXPIRED.
             */
            return ApiException(throwable.code(), body?.error_code, body?.error_message ?: throwable.message())
        }

        /** The server's error code of a failed request, null when it is no server refusal. */
        @JvmStatic
        fun errorCodeOf(throwable: Throwable): Int? = (from(throwable) as? ApiException)?.errorCode
    }
}
