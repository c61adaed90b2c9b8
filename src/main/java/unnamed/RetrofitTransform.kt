package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 按tag修改RetrofitServiceFactory的OkHttpClient和Retrofit；返回null表示不修改
 */
interface RetrofitTransform {
    fun transformClient(original: OkHttpClient): OkHttpClient?

    fun transformRetrofit(original: Retrofit): Retrofit?
}
