package com.ixbevia.baselib.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Gson 工具类，一个共用的 Gson
 */
object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)
}
