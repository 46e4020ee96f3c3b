/*
 * Serves as a Kotlin property delegate that keeps one value under a key in the private "base_data"
 * SharedPreferences file. Long, Int, String, Float and Boolean use the typed getters and setters,
 * and any other type is stored as a Java-serialized, URL-encoded string. Failed reads return the
 * default and failed writes are silently dropped.
 */
package com.ixbevia.baselib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.ixbevia.baselib.base.BaseApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Preference<T>(val key: String, val default: T) : ReadWriteProperty<Any?, T> {
    /**
     * Created on first access, so BaseApplication.Instance must already be set by then.
     */
    private val prefs: SharedPreferences by lazy {
        BaseApplication.Instance.applicationContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return findPreference(key, default)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(key, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <U> findPreference(key: String, o: U): U {
        return try {
            with(prefs) {
                // The runtime type of the default picks the getter, so a key stored with another
                // type throws and falls back to the default.
                val res: Any? = when (o) {
                    is Long -> getLong(key, o)
                    is Int -> getInt(key, o)
                    is String -> getString(key, o)
                    is Float -> getFloat(key, o)
                    is Boolean -> getBoolean(key, o)
                    else -> deSerialize(getString(key, (serialize(o)))!!)
                }
                // A null from getString or deserialization throws here and is caught, so the
                // caller gets the default instead of null.
                res!! as U
            }
        } catch (e: Exception) {
            o
        }
    }

    @SuppressLint("CommitPrefEdits")
    private fun <U> putPreference(key: String, value: U) {
        try {
            // The write is committed synchronously on the calling thread.
            with(prefs.edit()) {
                when (value) {
                    is Long -> putLong(key, value)
                    is Int -> putInt(key, value)
                    is String -> putString(key, value)
                    is Float -> putFloat(key, value)
                    is Boolean -> putBoolean(key, value)
                    else -> putString(key, serialize(value))
                }.commit()
            }
        } catch (e: Exception) {

        }
    }

    private fun <A> serialize(obj: A): String {
        // A null is stored as an empty string, which fails to deserialize, so reading it back
        // yields the default.
        if (obj == null)
            return ""
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(obj)
        // ISO-8859-1 maps each byte to one char, so the bytes survive the round trip. The URL
        // encoding turns them into plain text, for example 0xAC becomes "%C2%AC".
        val serStr = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8")
        objectOutputStream.close()
        byteArrayOutputStream.close()
        return serStr
    }

    @Suppress("UNCHECKED_CAST")
    private fun <A> deSerialize(str: String): A {
        val redStr = URLDecoder.decode(str, "UTF-8")
        val byteArrayInputStream = ByteArrayInputStream(redStr.toByteArray(Charset.forName("ISO-8859-1")))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val obj = objectInputStream.readObject() as A
        objectInputStream.close()
        byteArrayInputStream.close()
        return obj
    }

    companion object {
        private const val PREFERENCE_NAME = "base_data"
    }
}
