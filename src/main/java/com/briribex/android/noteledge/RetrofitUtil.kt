/*
 * Shared helpers for network calls. One turns a failed request into a short toast chosen by
 * connectivity and error type; the other closes a progress dialog only when it is showing.
 */
package com.briribex.android.noteledge

import android.app.ProgressDialog
import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.briribex.cloud.retrofit.rx.ApiException
import com.briribex.cloud.tool.Utilities
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.SocketTimeoutException

object RetrofitUtil {

    fun handleError(context: Context?, throwable: Throwable) {
        throwable.printStackTrace()
        // Connectivity is checked first, so any error raised while offline shows the same offline
        // message whatever its type.
        if (!Utilities.isNetworkConnected(context)) {
            ToastUtils.showShort(R.string.error_1001)

        } else {
            // Order matters here. SocketTimeoutException and UnsupportedEncodingException are
            // IOException subclasses, so they must be tested before the IOException branch.
            // ApiException shows the server's own message text.
            when (throwable) {
                is ApiException -> ToastUtils.showShort(throwable.message)

                is UnsupportedEncodingException -> ToastUtils.showShort(R.string.error_1003)

                is SocketTimeoutException -> ToastUtils.showShort(R.string.error_1007)

                is IOException -> ToastUtils.showShort(R.string.error_1006)

                is Exception -> ToastUtils.showShort(R.string.error_1002)

                else -> ToastUtils.showShort(R.string.error)
            }
        }
    }

    fun dismissProgressDialog(progressDialog: ProgressDialog?) {
        // A null or already hidden dialog is left alone, so repeated calls do nothing.
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }
}
