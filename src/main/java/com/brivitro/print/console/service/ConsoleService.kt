/*
 * Retrofit suspend API for the console backend. Init data, template content and version upgrades
 * come back wrapped in HttpResult, while both print-log uploads return LogInfoResp directly. Paths
 * are relative to the Retrofit base URL, except download, which takes a full URL.
 */
package com.brivitro.print.console.service

import com.brivitro.print.console.model.req.ConsoleContentReq
import com.brivitro.print.console.model.req.ConsoleInitReq
import com.brivitro.print.console.model.req.LogInfoEncryptReq
import com.brivitro.print.console.model.req.LogInfoReq
import com.brivitro.print.console.model.req.VersionUpgradeReq
import com.brivitro.print.console.model.resp.ConsoleContentResp
import com.brivitro.print.console.model.resp.ConsoleInitResp
import com.brivitro.print.console.model.resp.HttpResult
import com.brivitro.print.console.model.resp.LogInfoResp
import com.brivitro.print.console.model.resp.VersionUpgradeResp
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ConsoleService {

    @POST("initData")
    suspend fun initData(@Body initParamData: ConsoleInitReq): HttpResult<ConsoleInitResp>

    @POST("template/getContent")
    suspend fun getContent(@Body contentReq: ConsoleContentReq): HttpResult<List<ConsoleContentResp>>

    @Streaming
    @GET
    suspend fun download(@Url downloadUrl: String): ResponseBody

    @POST("template/versionUpgrade")
    suspend fun versionUpgrade(@Body versionUpgradeReq: VersionUpgradeReq): HttpResult<List<VersionUpgradeResp>>

    @POST("idxPrintLog")
    suspend fun uploadLog(@Body logInfoReq: LogInfoReq): LogInfoResp

    /**
     * Takes LogInfoEncryptReq instead of LogInfoReq and posts to the v2 path; the reply type is
     * the same.
     */
    @POST("idxPrintLog/v2")
    suspend fun uploadLogEncrypt(@Body logInfoEncryptReq: LogInfoEncryptReq): LogInfoResp
}
