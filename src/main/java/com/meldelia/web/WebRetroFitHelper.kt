/*
 * Builds Retrofit instances for the base URLs in WebServices, each pairing Gson conversion and
 * RxJava2 call adapters with a new OkHttp client from getHttpClient. The plain, chat and SMS
 * factories build a new instance on every call and let builder exceptions reach the caller. The V2
 * and API-V2 getters keep their instance in a private field after the first successful build. A
 * failed build is caught, logged under TAG and returned as null, so the next access tries again.
 */
package com.meldelia.web

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object WebRetroFitHelper {

    const val TAG = "WebRetroFitHelper"
    private var retrofit: Retrofit? = null
    /**
     * Cache for the V2 instance: null until retrofitV2Instance builds one, and set back to null
     * whenever a build throws.
     */
    private var retrofitV2: Retrofit? = null
    private var retrofitApiV2: Retrofit? = null

    /**
     * Each call builds a new instance on a new client, and nothing here catches errors, so an
     * invalid BASE_URL makes Retrofit.Builder.baseUrl throw to the caller.
     */
    fun createRetrofit(): Retrofit {
        val BASE_URL = WebServices.BASE_URL
        val httpClient = getHttpClient()
       return Retrofit.Builder()
                           .baseUrl(BASE_URL)
                           .addConverterFactory(
                                   GsonConverterFactory.create())
                           .addCallAdapterFactory(
                                   RxJava2CallAdapterFactory.create())
                           .client(httpClient)
                           .build()
    }

    private fun getHttpClient(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        // bodies carry passwords and tokens, so only request lines and status codes are logged
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        // The two-minute connection timeout is longer than the 45-second read and write limits, so
        // a slow connection setup is allowed more time than a stalled transfer.
        return OkHttpClient.Builder()
                           .connectTimeout(2, TimeUnit.MINUTES)
                           .readTimeout(45, TimeUnit.SECONDS)
                           .writeTimeout(45, TimeUnit.SECONDS)
                           .addInterceptor(interceptor).build()
    }

    /**
     * Same builder chain as createRetrofit, but against BASE_URL_CHAT, which WebServices gets by
     * cutting the last path segment off the chat config value.
     */
    fun createChatRetrofit(): Retrofit {
        val BASE_URL = WebServices.BASE_URL_CHAT
        val httpClient = getHttpClient()
        return Retrofit.Builder()
                           .baseUrl(BASE_URL)
                           .addConverterFactory(
                                   GsonConverterFactory.create())
                           .addCallAdapterFactory(
                                   RxJava2CallAdapterFactory.create())
                           .client(httpClient)
                           .build()
    }

    val retrofitInstance: Retrofit
        get() {
            if (retrofit == null) {
                return createRetrofit()
            }
            return retrofit!!
        }

    val retrofitChatInstance: Retrofit
        get() {
            if (retrofit == null) {
                return createChatRetrofit()
            }
            return retrofit!!
        }

    /*
     * get retrofit sms code verification multiple urls
     * */
    val retrofitSMSVerificationInstance: Retrofit
        get() {
            if (retrofit == null) {
                return createSMSRetrofit()
            }
            return retrofit!!
        }

    /*
     * get test if retrofit v2 works or not
     * */
    fun getRetrofitV2Instance(): Retrofit? = retrofitV2Instance

    val retrofitV2Instance: Retrofit?
        @JvmName("retrofitV2") get() {
            // Catching Throwable also covers errors that escape createRetrofitV2, such as a
            // failure in getHttpClient or an error raised while WebServices initializes.
            try {
                if (retrofitV2 == null) {
                    retrofitV2 = createRetrofitV2()

                }
            } catch (ex: Throwable) {
                Log.e(TAG, ex.message.toString())
                retrofitV2 = null
            }
            return retrofitV2
        }
    /*
   * get test if retrofit v2 works or not
   * */
    fun getRetrofitApiV2Instance(): Retrofit? = retrofitApiV2Instance

    val retrofitApiV2Instance: Retrofit?
        @JvmName("retrofitApiV2") get() {
            // createRetrofitApiV2 has no try of its own, so this catch is the only handler for its
            // builder failures, which are logged and become a null result.
            try {
                if (retrofitApiV2 == null) {
                    retrofitApiV2 = createRetrofitApiV2()

                }
            } catch (ex: Throwable) {
                Log.e(TAG, ex.message.toString())
                retrofitApiV2 = null
            }
            return retrofitApiV2
        }

    /**
     * Writes the cache field itself as well as returning it, so the getter's assignment stores the
     * same value again; a builder failure leaves the field null.
     */
    private fun createRetrofitV2(): Retrofit? {
        val BASE_URL = WebServices.BASE_URL_V2
        val httpClient = getHttpClient()
        try {
            retrofitV2=  Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(
                            GsonConverterFactory.create())
                    .addCallAdapterFactory(
                            RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build()
        } catch (ex: Throwable) {
            retrofitV2 = null
        }
        return retrofitV2

    }

    /**
     * Assigns retrofitApiV2 directly, as createRetrofitV2 does, but lets exceptions reach
     * retrofitApiV2Instance.
     */
    private fun createRetrofitApiV2(): Retrofit? {
        val BASE_URL = WebServices.BASE_URL_API_V2
        val httpClient = getHttpClient()
        retrofitApiV2=  Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(
                        GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()

        return retrofitApiV2

    }

    /*
     * get sms code verification retrofit instance
     * */
    private fun createSMSRetrofit(): Retrofit {
        // Builds a new instance on each call, with no caching and no catch.
        val BASE_URL = WebServices.SMS_VERIFICATION_URL
        val httpClient = getHttpClient()
        return Retrofit.Builder()
                           .baseUrl(BASE_URL)
                           .addConverterFactory(
                                   GsonConverterFactory.create())
                           .addCallAdapterFactory(
                                   RxJava2CallAdapterFactory.create())
                           .client(httpClient)
                           .build()
    }
}
