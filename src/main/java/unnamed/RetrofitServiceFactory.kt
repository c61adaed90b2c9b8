/*
 * Keeps one shared factory holding a base OkHttpClient, Retrofit and logging interceptor, and
 * derives a Retrofit per tag from them. getOrCreate must run before getInstance returns non-null,
 * and a tag must be registered through addTag or addTagWithTransforms before getRetrofit can
 * return it.
 */
package unnamed

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class RetrofitServiceFactory private constructor(
    private val client: OkHttpClient,
    private val retrofit: Retrofit,
    private val loggingInterceptor: HttpLoggingInterceptor,
) {
    private class RetrofitTransformFactory(
        tag: String,
        private val clientTransform: ((OkHttpClient) -> OkHttpClient)?,
        private val retrofitTransform: ((Retrofit) -> Retrofit)?
    ) : RetrofitTransform {
        override fun transformRetrofit(original: Retrofit): Retrofit? {
            return retrofitTransform?.invoke(original)
        }

        override fun transformClient(original: OkHttpClient): OkHttpClient? {
            return clientTransform?.invoke(original)
        }
    }

    companion object {
        /**
         * Volatile, so the double-checked read in getOrCreate sees an instance set by another
         * thread.
         */
        @Volatile
        private var instance: RetrofitServiceFactory? = null

        fun getInstance(): RetrofitServiceFactory? {
            return instance
        }

        fun setInstance(ml: RetrofitServiceFactory) {
            instance = ml
        }

        fun getOrCreate(
            okHttpClient: OkHttpClient,
            retrofit: Retrofit,
            httpLoggingInterceptor: HttpLoggingInterceptor
        ): RetrofitServiceFactory {
            // Once an instance exists, later arguments are ignored, and the first caller's client,
            // Retrofit and interceptor stay in use.
            if (getInstance() == null) {
                synchronized(RetrofitServiceFactory::class) {
                    if (getInstance() == null) {
                        setInstance(
                            RetrofitServiceFactory(
                                okHttpClient,
                                retrofit,
                                httpLoggingInterceptor
                            )
                        )
                    }
                }
            }
            return getInstance()!!
        }
    }

    private val retrofitMap = HashMap<String, Retrofit>()

    fun addTag(tag: String, retrofitTransform: RetrofitTransform): RetrofitServiceFactory {
        if (tag.isBlank()) {
            throw IllegalArgumentException("tag is blank")
        }
        // The transform sees the client without the logging interceptor; it is added back last unless one is already present
        val transformedClient = retrofitTransform.transformClient(
            client.newBuilder().apply {
                // Only this stored interceptor object is removed; every other interceptor of the
                // base client stays.
                interceptors().remove(loggingInterceptor)
            }.build()
        )?.run {
            // Any HttpLoggingInterceptor counts, so a transform that adds its own logger keeps
            // that one and the stored one is not added.
            val hasLoggingInterceptor = this.interceptors.any { it is HttpLoggingInterceptor }
            if (hasLoggingInterceptor) {
                newBuilder().build()
            } else {
                newBuilder().addInterceptor(loggingInterceptor).build()
            }
        }
        // A null client transform reuses the base Retrofit unchanged as input to the Retrofit
        // transform.
        val transformedRetrofit = transformedClient?.let { retrofit.newBuilder().client(it).build() } ?: retrofit

        // Adding an existing tag again replaces its Retrofit; a null Retrofit transform stores the
        // client-adjusted one.
        retrofitMap[tag] = retrofitTransform.transformRetrofit(transformedRetrofit)
            ?: transformedRetrofit
        return this
    }

    fun addTagWithTransforms(
        tag: String,
        clientTransform: ((OkHttpClient) -> OkHttpClient)? = null,
        retrofitTransform: ((Retrofit) -> Retrofit)? = null
    ): RetrofitServiceFactory {
        // A null lambda makes that transform return null, which addTag treats as leaving that part
        // unchanged.
        return addTag(tag, RetrofitTransformFactory(tag, clientTransform, retrofitTransform))
    }

    fun getRetrofit(tag: String): Retrofit {
        return retrofitMap[tag]
            ?: throw IllegalArgumentException("No corresponding tag for Retrofit has been found, call the addTag method to initialize the Retrofit object")
    }
}
