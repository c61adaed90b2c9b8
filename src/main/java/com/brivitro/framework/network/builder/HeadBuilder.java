package com.brivitro.framework.network.builder;

import com.brivitro.framework.network.ZNet;

/**
 * Head请求
 */
public class HeadBuilder extends GetBuilder {

    @Override
    protected String method() {
        return ZNet.METHOD.HEAD;
    }
}
