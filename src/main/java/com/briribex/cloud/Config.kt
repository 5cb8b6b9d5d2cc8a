/*
 * Builds every server address from one base URL chosen on each call: the getters append a service
 * path (member/, data/, iap/, apns/) to the development or production base, depending on ENV_DEV.
 * Because the base is read at call time, changing ENV_DEV or the URL fields affects later calls
 * but not strings that were already built from them.
 */
package com.briribex.cloud

/**
 * Settings of the cloud library. The base URLs of the Kdan Cloud servers (member centre, data
 * centre, IAP centre, push-message centre, S3 object store) are settings: here they point at the stand-in server of
 * stubs/server on this machine; the system property "kdancloud.server" (or assigning the fields)
 * moves them.
 */
object Config {
    /** true: talk to the development servers; false: to the production servers. */
    @JvmField
    var ENV_DEV = false

    /**
     * Read once from the system property when the object is initialised, and the base must end in
     * a slash because the paths below are appended without one.
     */
    @JvmField
    var SERVER_URL: String = System.getProperty("kdancloud.server", "http://127.0.0.1:8765/")

    /**
     * Falls back to SERVER_URL's value at initialisation, so dev and production share one base
     * unless this property is set.
     */
    @JvmField
    var DEV_SERVER_URL: String = System.getProperty("kdancloud.server.dev", SERVER_URL)

    private val serverUrl get() = if (ENV_DEV) DEV_SERVER_URL else SERVER_URL

    @JvmStatic
    fun memberCenterUrl() = serverUrl + "member/"

    @JvmStatic
    fun dataCenterUrl() = serverUrl + "data/"

    @JvmStatic
    fun iapCenterUrl() = serverUrl + "iap/"

    /** The push-message centre (receipts of opened messages). */
    @JvmStatic
    fun apnsCenterUrl() = serverUrl + "apns/"

    /** The S3 endpoint: the server itself, with path-style buckets (/<bucket>/<key>). */
    @JvmStatic
    fun s3Endpoint() = serverUrl.removeSuffix("/")
}
