/*
 * Retrofit suspend endpoint that posts an UploadCommandReq body to upload/printPdf and gets an
 * untyped HttpResult back.
 */
package com.brivitro.print.console.service

import com.brivitro.print.console.model.req.UploadCommandReq
import com.brivitro.print.console.model.resp.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

interface ConsoleCommandService {

    @POST("upload/printPdf")
    suspend fun uploadCommand(@Body uploadCommandReq: UploadCommandReq): HttpResult<Any>
}
