/*
 * Wraps one HTTP call in an RxJava Observable, running it synchronously when subscribed, reading
 * the JSON reply into the builder's empty data object and emitting that object once. A single
 * OkHttpClient, set up in the static block, serves every call.
 */
package com.briribex.cloud.tool;

import android.os.Build;

import com.briribex.cloud.apirequester.requestbuilders.BaseKdanRequestBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PutAvatarUploadBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

@Deprecated
public class RxRequest {

	/**
	 * Shared by all subscriptions and built once, when the class loads.
	 */
	private static OkHttpClient okHttpClient = null;

	static {
		ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
		// API 20 and above allow only TLS 1.2 with GCM suites, while older devices use TLS 1.0
		// with CBC suites. This is the client's only TLS connection spec either way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			builder.tlsVersions(TlsVersion.TLS_1_2).cipherSuites(
					CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
					CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
					CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256);
		}else{
			builder.tlsVersions(TlsVersion.TLS_1_0).cipherSuites(
					CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
					CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
					CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA);
		}
		// Plain http as well: the servers' address is a setting (Config), e.g. the stand-in server
		// on loopback.
		okHttpClient = new OkHttpClient.Builder()
				.connectionSpecs(Arrays.asList(builder.build(), ConnectionSpec.CLEARTEXT))
				.connectTimeout(30, TimeUnit.SECONDS)
				.build();
	}

	/**
	 * Nothing is sent until subscription, and each subscription sends a new call; the cast to T is
	 * unchecked, so T must match the builder's data type.
	 */
	public static <T extends BaseKdanData> Observable<T> request(final BaseKdanRequestBuilder requestBuilder) {
		return Observable.create(new Observable.OnSubscribe<T>() {
			@Override
			public void call(Subscriber<? super T> subscriber) {
				// Filled in only when a response arrives; otherwise it is emitted as the builder
				// returned it.
				BaseKdanData responseData = requestBuilder.getEmptyData();
				try {
					Request request = requestBuilder.buildRequest();
					Response response = okHttpClient.newCall(request).execute();

					if (response != null) {
						// For PutAvatarUploadBuilder the body is never read and an empty JSON
						// object stands in, so only the status code is used; any other body must
						// parse as JSON.
						responseData.setResponseByJson(response.code(), (requestBuilder instanceof PutAvatarUploadBuilder) ? new JSONObject() : new JSONObject(response.body().string()));
					}
				} catch (IOException | JSONException e) {
					// The failure is wrapped unchecked, so neither onNext nor onCompleted is
					// reached.
					throw new RuntimeException(e);
				}

				subscriber.onNext((T) responseData);
				subscriber.onCompleted();
			}
		});
	}

}
