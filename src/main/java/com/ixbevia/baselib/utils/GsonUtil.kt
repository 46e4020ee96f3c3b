/*
 * Wraps one shared Gson for serializing and parsing. @JvmStatic lets Java call these as static
 * methods, and the Type overload serves generic targets that a Class cannot describe.
 */
package com.ixbevia.baselib.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import java.lang.reflect.Type

/**
 * Gson 工具类，一个共用的 Gson。未知类型里的数字按原文保留，重新序列化时 1 仍是 1。
 */
object GsonUtil {
    private val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)
}
