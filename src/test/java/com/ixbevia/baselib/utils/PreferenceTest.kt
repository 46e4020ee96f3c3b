/*
 * Tests the Preference property delegate, which stores values under a key in the shared
 * preferences file named base_data. Values written through one set of delegates are read back
 * through new delegates on the same keys. This covers Long, Int, String, Float, Boolean and a
 * Serializable object, and the raw file is checked for the Long and the String. A key that is
 * missing, or that holds a value of another type, yields the delegate's default.
 */
package com.ixbevia.baselib.utils

import android.content.Context
import com.jacob.TestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class PreferenceTest {
    @After
    fun tearDown() = TestSupport.reset()

    data class Account(val id: Long, val tags: List<String>) : Serializable

    /**
     * A getter, so each access fetches the preferences from the current application.
     */
    private val file get() = RuntimeEnvironment.getApplication().getSharedPreferences("base_data", Context.MODE_PRIVATE)

    @Test
    fun valuesPersistInBaseData() {
        var l by Preference("l", 0L)
        var i by Preference("i", 0)
        var s by Preference("s", "")
        var f by Preference("f", 0f)
        var b by Preference("b", false)
        var a by Preference("a", Account(0, emptyList()))
        l = 5L; i = 6; s = "七"; f = 8.5f; b = true; a = Account(9, listOf("x", "y"))

        var l2 by Preference("l", 0L)
        var i2 by Preference("i", 0)
        var s2 by Preference("s", "")
        var f2 by Preference("f", 0f)
        var b2 by Preference("b", false)
        var a2 by Preference("a", Account(0, emptyList()))
        // Fresh delegates on the same keys show the values came from storage, not from the first
        // delegates.
        assertEquals(listOf(5L, 6, "七", 8.5f, true, Account(9, listOf("x", "y"))), listOf(l2, i2, s2, f2, b2, a2))
        assertEquals(5L, file.getLong("l", 0))
        assertEquals("七", file.getString("s", null))
    }

    @Test
    fun defaultWhenMissingOrOfAnotherType() {
        val missing by Preference("none", 3)
        val account by Preference("none", Account(1, listOf("d")))
        assertEquals(3, missing)
        assertEquals(Account(1, listOf("d")), account)

        // commit writes synchronously, so the delegates below see a String under n and a plain
        // String, not a serialized object, under acc.
        file.edit().putString("n", "12").putString("acc", "不是序列化").commit()
        val n by Preference("n", 4)
        val acc by Preference("acc", Account(2, emptyList()))
        // n holds a String rather than an Int, so the default 4 comes back; acc likewise falls
        // back to its default.
        assertEquals(4, n)
        assertEquals(Account(2, emptyList()), acc)
    }
}
