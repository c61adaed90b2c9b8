package com.brivitro.print.core.interceptor

import com.brivitro.print.core.interceptor.chain.Chain
import com.brivitro.print.core.models.BaseModel

/**
 * Turns a model of a sheet into the model to print; null drops it from the sheet.
 */
interface Interceptor {
    fun proceed(chain: Chain): BaseModel?
}
