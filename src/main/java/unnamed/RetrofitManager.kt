/*
 * Keeps one Retrofit/OkHttp setup per key, collecting timeouts, headers, domain mappings,
 * interceptors, factories and customizers through chained setters. The client and Retrofit are
 * built on the first initialize or get call. initialize creates the OkHttpClient, lets the OkHttp
 * customizer replace it and stores it, builds Retrofit on that stored client, lets the Retrofit
 * customizer replace it, then obtains a RetrofitServiceFactory from both. Built objects are reused
 * afterwards, so later baseUrl, timeout, interceptor and factory settings have no effect, while
 * headers, removed headers and domain mappings are read on every request.
 */
package unnamed

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Retrofit
 * 注意！！！：必须调用initialize方法进行初始化
 */
class RetrofitManager private constructor() {
    /** 连接超时时间 单位：秒 */
    private var connectTimeout: Long = 10
    /** 写超时时间 单位：秒 */
    private var writeTimeout: Long = 10
    /** 读超时时间 单位：秒 */
    private var readTimeout: Long = 10
    /** 请求头替换 */
    private val headers = mutableListOf<RequestHeader>()
    /** 域名映射 */
    private val domainMappings = mutableListOf<DomainMapping>()
    /** 拦截器 */
    private val interceptors = mutableListOf<Interceptor>()
    /**
     * 修改OkHttp
     */
    private var okHttpCustomizer: OkHttpCustomizer? = null
    /**
     * 修改Retrofit
     */
    private var retrofitCustomizer: RetrofitCustomizer? = null
    /**
     * OkHttp 修改器
     */
    interface OkHttpCustomizer {
        /**
         * Returning null keeps the client built from the manager's own settings; a returned client
         * is rebuilt so the logging interceptor ends up last among its network interceptors.
         */
        fun customize(okHttpClient: OkHttpClient): OkHttpClient?
    }
    /**
     * Retrofit 修改器
     */
    interface RetrofitCustomizer {
        /**
         * Returning null keeps the Retrofit built by getRetrofit.
         */
        fun customize(retrofit: Retrofit): Retrofit?
    }

    /** OkHttpClient */
    private var okHttpClient: OkHttpClient? = null
    /** Retrofit */
    private var retrofit: Retrofit? = null
    /** 服务工厂 */
    private lateinit var serviceFactory: RetrofitServiceFactory
    /** 是否初始化过 */
    @Volatile
    private var initialized: Boolean = false

    /** BaseUrl */
    private var baseUrl: String = ""

    /** 开关开启时，值为空白的请求头也会添加 */
    private var enabled: Boolean = false
    /** 移除请求头 */
    private val removedHeaders = mutableListOf<String>()
    /** 创建的服务缓存对象 */
    private val serviceCache = mutableMapOf<String, Any?>()
    /**
     * 日志拦截器，方便调试
     * 默认的日志级别是Level.BODY
     */
    private var loggingInterceptor = HttpLoggingInterceptor().apply {
        // This same interceptor instance is installed in the built client, so logLevel changes
        // made after initialize still apply to later requests.
        level = HttpLoggingInterceptor.Level.BODY
    }
    /** 日志拦截器的等级 */
    fun logLevel(level: HttpLoggingInterceptor.Level) : RetrofitManager {
        loggingInterceptor.level = level
        return this
        //备注：连锁调用
    }
    /** 日志是否开启的开关 */
    fun enableLogging(enable: Boolean) : RetrofitManager {
        // true maps to Level.BODY and false to Level.NONE, which silences logging without removing
        // the interceptor.
        return logLevel(if(enable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
    }
    /** 获取服务工厂，初始化失败时提示设置BaseUrl */
    @Synchronized
    fun get(): RetrofitServiceFactory {
        return try {
            // Runs under this object's lock; after the first successful call it only returns the
            // stored service factory.
            initialize()
        } catch (e: Exception) {
            // Any failure during initialization is reported as a missing base URL, because the
            // default baseUrl is an empty string, which Retrofit's builder rejects; the original
            // exception is not attached.
            throw IllegalArgumentException("Please set the base url！")
        }
    }
    /**
     * 是否缓存创建的服务对象
     * 默认值：true
     */
    private var cacheServices = true

    /** 创建服务类 */
    fun <T> createService(service: Class<T>, tag: String) = synchronized(this) {
        // retrofit is assigned only by getRetrofit or initialize, so one of them must run first; a
        // non-blank tag also needs serviceFactory, which only initialize assigns.
        if(retrofit == null) throw IllegalArgumentException("The default retrofit instance object cannot be null, please call the apply method first or the apply method is not initialized")
        //缓存唯一标识：tag存在？服务类名.tag : 服务类名.default_create
        val flag = service.name + "." + (if(tag.isBlank()) "default_create" else tag)
        //缓存
        var instance: Any? = serviceCache[flag]
        //不存在？新建服务
        if (null == instance) {
            //根据标记获取Service
            instance = if(tag.isNotBlank()) serviceFactory.getRetrofit(tag).create(service) else retrofit?.create(service)
            //缓存Service
            if (cacheServices) serviceCache[flag] = instance
        }
        // Cache key example: service com.a.Api with a blank tag gives com.a.Api.default_create and
        // with tag v2 gives com.a.Api.v2, so each tag keeps its own instance; a null result ends
        // in IllegalArgumentException.
        instance as? T ?: throw IllegalArgumentException("Failed to instantiate the service object")
    }
    /** 初始化 */
    fun initialize(): RetrofitServiceFactory {
        //未初始化过？
        if(!this.initialized) {
            //获取okHttpClient
            var okHttpClient = getOkHttpClient()
            //okHttpClient修改器存在？触发okHttpClient修改方法，并将日志拦截器重新添加到网络拦截器末尾
            okHttpCustomizer?.customize(okHttpClient)?.newBuilder()?.apply {
                // Removing before re-adding avoids a duplicate when the customized client still
                // carries the logging interceptor, and places it after any network interceptors
                // the customizer added, so it logs the final request.
                networkInterceptors().remove(loggingInterceptor)
                addNetworkInterceptor(loggingInterceptor)
            }?.build()?.let { okHttpClient = it }
            //更新okHttpClient值
            this.okHttpClient = okHttpClient
            //获取retrofit
            var retrofit = getRetrofit()
            //retrofit修改器存在？触发retrofit修改方法
            retrofitCustomizer?.customize(retrofit)?.let { retrofit = it }
            //更新retrofit值
            this.retrofit = retrofit
            //初始化服务工厂
            this.serviceFactory = RetrofitServiceFactory.getOrCreate(getOkHttpClient(), getRetrofit(), loggingInterceptor)
            //设置为初始化过
            this.initialized = true
        }
        //返回服务工厂
        return serviceFactory
    }
    /** 获取或新建@link(OkHttpClient) */
    fun getOkHttpClient(): OkHttpClient =
        if(null != okHttpClient) okHttpClient!!
        else OkHttpClient.Builder().let {
        // Nothing is stored here: each call made before initialize builds a fresh client, which is
        // why initialize saves the client into okHttpClient before calling getRetrofit.
        buildClient(it)
    }

    /** 获取或新建@link(Retrofit) */
    fun getRetrofit(): Retrofit = if(null != retrofit) retrofit!! else
        Retrofit.Builder().let {
            // baseUrl is read only here, so baseUrl2 must be called before the Retrofit instance
            // is first built.
            it.baseUrl(baseUrl)
            it.client(getOkHttpClient())
            // Retrofit consults factories in the order they were added, so the RxJava2 adapter and
            // Gson converter are asked before any entries in callAdapterFactories and
            // converterFactories.
            it.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            it.addConverterFactory(GsonConverterFactory.create())
            for(factory in callAdapterFactories) {
                it.addCallAdapterFactory(factory)
            }
            for(factory in converterFactories) {
                it.addConverterFactory(factory)
            }
            // Storing the result makes later calls, including those from initialize, reuse this
            // instance and ignore later setting changes.
            retrofit = it.build()
            retrofit as Retrofit
        }

    /** 获取头拦截器 */
    fun createHeaderInterceptor(): Interceptor = HeaderInterceptor()

    /** 获取域名拦截器 */
    fun createDomainInterceptor(): Interceptor = DomainInterceptor()

    /** 构建OkHttpClient */
    fun buildClient(builder: OkHttpClient.Builder): OkHttpClient {
        //构建者配置属性
        builder
            //失败重试
            .retryOnConnectionFailure(true)
            //连接超时时间
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            //写超时时间
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            //读超时时间
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            //添加域名拦截器
            .addInterceptor(createDomainInterceptor())
            //添加头拦截器
            .addInterceptor(createHeaderInterceptor())
        //添加拦截器
        for (interceptor in interceptors) builder.addInterceptor(interceptor)
        //添加网络请求层拦截器
        for(interceptor in networkInterceptors) builder.addNetworkInterceptor(interceptor)
        //添加日志拦截器
        builder.addNetworkInterceptor(loggingInterceptor)
        //构建OkHttpClient
        return builder.build()
    }
    /** 域名拦截器 */
    inner class DomainInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            //得到原生请求
            val request = chain.request()
            //替换后的请求地址
            var originalHttpUrl: HttpUrl? = null
            //查找域名
            request.header("Domain-Name")?.let {
                //新域名
                var newUrl: HttpUrl? = null
                //配置域名映射
                for(mapping in domainMappings) {
                    // The loop does not stop at a match, so when several mappings share a key the
                    // last one wins, even if its value fails to parse.
                    if(it == mapping.key) {
                        // toHttpUrlOrNull yields null for an unparsable value, and the request
                        // then continues unchanged.
                        newUrl = mapping.value.toHttpUrlOrNull()
                    }
                }
                //新域名
                newUrl?.let { hu ->
                    //替换协议、主机和端口
                    originalHttpUrl = request.url.newBuilder()
                        .scheme(hu.scheme)
                        .host(hu.host)
                        .port(hu.port)
                        .build()
                    // The Domain-Name header is stripped only when a rewrite happens.
                    originalHttpUrl?.let { url -> return chain.proceed(request.newBuilder().removeHeader("Domain-Name").url(url).build()) }
                }
            }
            // Without the header or a usable mapping the request passes through as is, header
            // included.
            return chain.proceed(request)
        }
    }
    /** 头拦截器 */
    inner class HeaderInterceptor : Interceptor {
        /**
         * buildClient adds this interceptor after DomainInterceptor, so it receives the already
         * rewritten URL.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            //获取原有请求
            val originalRequest = chain.request()
            //新建请求方式
            val newHeader = originalRequest.newBuilder()
            // Null values are always skipped and blank ones are sent only when enabled is true;
            // multi-value headers are appended beside existing values, the rest replace any value
            // with the same name.
            for(itemHeader in headers) {
                //请求/响应-请求头-值
                val value = itemHeader.value
                //值存在，且开关开启或值不为空白时添加
                if(null != value && (enabled || !value.isBlank())) {
                    //是否一次存在多个值
                    if(itemHeader.isMultiValue()) {
                        //是
                        newHeader.addHeader(itemHeader.key, value)
                    }else {
                        //否
                        newHeader.header(itemHeader.key, value)
                    }
                }
            }
            //删除头
            for(removedHeader in removedHeaders) {
                // Runs after the additions, so a name listed here is dropped even if headers
                // supplied it or the caller set it.
                newHeader.removeHeader(removedHeader)
            }
            //执行请求
            return chain.proceed(newHeader.build())
        }
    }
    /** 设置BaseUrl */
    fun baseUrl2(baseUrl: String) : RetrofitManager {
        //更新Baseurl
        this.baseUrl = baseUrl
        //返回本类
        return this
        //备注：连缀调用
    }
    /** 添加请求头 */
    fun addHeader(header: RequestHeader): RetrofitManager {
        // HeaderInterceptor reads this list on every request, so headers added after initialize
        // still apply.
        headers.add(header)
        return this
    }
    /** 添加域名映射 */
    fun addDomainMapping(mapping: DomainMapping): RetrofitManager {
        // DomainInterceptor reads this list per request, so mappings added after initialize still
        // apply; duplicate keys are kept and the last one is used.
        domainMappings.add(mapping)
        return this
    }
    /** 转换器工厂 */
    private val converterFactories = arrayListOf<Converter.Factory>()
    /** 请求适配器工厂 */
    private val callAdapterFactories = arrayListOf<CallAdapter.Factory>()
    /**
     * 网络连接层拦截器
     */
    private val networkInterceptors = arrayListOf<Interceptor>()
    /**
     * Blank keys share the lazily created default instance; any other key gets its own manager,
     * stored in a concurrent map on first request, with its own configuration and its own
     * initialize.
     */
    companion object {
        private val instances = ConcurrentHashMap<String, RetrofitManager>()
        val default by lazy { RetrofitManager() }
        fun getInstance(key: String) : RetrofitManager {
            //key为空白时，直接使用默认实例
            return if(key.isBlank())
                default
            else {
                //当前实例表中无此实例
                //创建此实例
                instances.getOrPut(key) { RetrofitManager() }
            }
        }
    }
}
