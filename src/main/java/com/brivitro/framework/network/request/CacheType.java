package com.brivitro.framework.network.request;

/**
 * 接口数据缓存方式
 */
public enum CacheType {
    /** 不缓存 */
    NONE,
    /** 有缓存时只返回缓存 */
    DATA,
    /** 先返回缓存，再请求网络 */
    DATA_LOAD
}
