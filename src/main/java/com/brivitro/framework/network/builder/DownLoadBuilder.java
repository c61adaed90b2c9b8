package com.brivitro.framework.network.builder;

/**
 * 文件下载：Get请求，配合DownLoadCallBack写入文件
 */
public class DownLoadBuilder extends GetBuilder {
}
