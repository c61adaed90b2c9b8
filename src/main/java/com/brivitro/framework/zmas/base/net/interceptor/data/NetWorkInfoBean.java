package com.brivitro.framework.zmas.base.net.interceptor.data;

import java.util.Map;

/**
 * 一次请求的记录，交给 NetworkListener(调试面板)
 */
public class NetWorkInfoBean {
    public long createTime;
    public long costTime;
    public long size;
    public String url;
    public String method;
    public Map<String, String> requestHeaders;
    public Object body;
    public Map<String, String> responseHeader;
    public Object result;
    public boolean success;
}
