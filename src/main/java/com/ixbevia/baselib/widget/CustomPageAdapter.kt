/*
 * Keeps an ordered list of fragments that backs a FragmentStatePagerAdapter, and only the visible
 * page is resumed. Every method that changes the list calls notifyDataSetChanged. Because
 * getItemPosition always returns POSITION_NONE, every change makes the pager drop and rebuild all
 * pages from getItem. destroy leaves the list as it is.
 */
package com.ixbevia.baselib.widget

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixbevia.baselib.base.BaseFragment
import com.ixbevia.baselib.utils.LogUtil

class CustomPageAdapter constructor(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val TAG = "CustomPageAdapter"
    private var mFragments: ArrayList<Fragment>? = null

    init {
        mFragments = ArrayList()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        LogUtil.d(TAG, "$this" + "instantiateItem " + position)
        return super.instantiateItem(container, position)
    }

    fun addFragment(fragment: Fragment) {
        mFragments?.apply {
            add(fragment)
            notifyDataSetChanged()
        }
    }

    /**
     * Accepts index 0 through size inclusive; with 3 fragments, index 3 appends and index 4 is
     * silently ignored.
     */
    fun addFragment(index: Int, fragment: Fragment) {
        if (index < 0) return
        mFragments?.apply {
            if (index > size) return@apply
            mFragments?.add(index, fragment)
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the whole list rather than appending to it, so passing an empty list empties the
     * pager.
     */
    fun addFragments(fragments: List<Fragment>) {
        mFragments?.apply {
            clear()
            addAll(fragments)
            notifyDataSetChanged()
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // Always recreate pages when the data set changes
        return POSITION_NONE
    }

    /**
     * Throws for an index outside the list; the pager only asks for positions below getCount.
     */
    override fun getItem(index: Int): Fragment {
        return mFragments!![index]
    }


    override fun getCount(): Int {
        return mFragments?.size ?: 0
    }

    fun clear() {
        mFragments?.apply {
            clear()
            notifyDataSetChanged()
        }
    }

    /**
     * 释放所有持有的AppCompatActivity
     */
    fun destroy() {
        // Only clears the activity reference on BaseFragment entries; the fragments stay in the
        // list and the pager still shows them.
        if (mFragments == null) {
            return
        }
        val fragments = mFragments
        if (fragments != null && fragments.isNotEmpty()) {
            for (frag in fragments) {
                if (frag is BaseFragment) {
                    frag.mActivity = null
                }
            }
        }
    }


}
