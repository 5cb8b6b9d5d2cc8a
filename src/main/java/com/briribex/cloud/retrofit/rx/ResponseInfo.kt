/*
 * A common view of a response's status and error fields, whatever data the response carries.
 */
package com.briribex.cloud.retrofit.rx

/**
 * What every Kdan Cloud response carries besides its data: a status code, an error message and an
 * error code. Gson leaves each of them null when its key is absent.
 */
interface ResponseInfo {
    val status: Int?
    val message: String?
    val messageCode: Int?
}
