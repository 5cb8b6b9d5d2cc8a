/*
 * Declares the data centre's file calls; each takes the full Authorization header value and emits
 * one parsed MutiFileInfoData on an Observable.
 */
package com.briribex.cloud.retrofit.datacenter.v3.file

import com.briribex.cloud.retrofit.datacenter.v3.file.data.MutiFileInfoData
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Retrofit leaves a null projectId out of the query, so the listing is then not narrowed to a
 * project.
 */
interface FileService {

    /**
     * The member's files of one resource type and state, of an app (app_name, app_series);
     * project_id narrows them to one project.
     */
    @GET("v3/files")
    fun getFileInfo(
        @Header("Authorization") authorization: String,
        @Query("resource") resource: String,
        @Query("state") state: String,
        @Query("project_id") projectId: String?,
        @Query("app_name") appName: String,
        @Query("app_series") appSeries: String
    ): Observable<MutiFileInfoData>

    @DELETE("v3/files")
    fun deleteFile(
        @Header("Authorization") authorization: String,
        @Query("id") fileId: Int,
        @Query("resource") resource: String
    ): Observable<MutiFileInfoData>

    /**
     * Retrofit repeats the query parameter for each array element, so IDs 3 and 7 go out as
     * id=3&id=7; the single-ID overload sends one id.
     */
    @DELETE("v3/files")
    fun deleteFile(
        @Header("Authorization") authorization: String,
        @Query("id") fileIds: IntArray,
        @Query("resource") resource: String
    ): Observable<MutiFileInfoData>
}
