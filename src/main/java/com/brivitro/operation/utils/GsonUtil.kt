/*
 * Shares one Gson instance that writes null fields and leaves HTML characters unescaped. Any
 * serialization exception, and a parse JsonSyntaxException, is printed and gives null; other parse
 * exceptions propagate.
 */
package com.brivitro.operation.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

object GsonUtil {
    private var gson: Gson?=null

    init {
        if (null == gson) {
            gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
        }
    }

    fun gsonString(`object`:Any?): String? {
        var gsonString: String? = null
        try {
            if (gson != null) {
                gsonString = gson!!.toJson(`object`)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return gsonString
    }

    fun <T> gsonToBean(gsonString:String?, cls:Class<T>?): T? {
        var t: T? = null
        try {
            if (gson != null) {
                t = gson!!.fromJson(gsonString, cls)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return t
    }
}
