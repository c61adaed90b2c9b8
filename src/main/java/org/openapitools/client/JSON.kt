package org.openapitools.client

import com.google.gson.Gson
import java.lang.reflect.Type

/** JSON of the API client's models, on Gson (TypedMethodCallHandler decodes channel arguments with it). */
class JSON {
    private val gson = Gson()

    fun serialize(obj: Any?): String = gson.toJson(obj)

    fun <T> deserialize(body: String, returnType: Type): T = gson.fromJson(body, returnType)
}
