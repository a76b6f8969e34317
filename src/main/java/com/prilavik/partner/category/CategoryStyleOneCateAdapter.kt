/*
 * Supplies a view pager with one CategoryFragment per category, building each page lazily from the
 * category list and caching it by position so later calls reuse it. setData removes every cached
 * fragment from the fragment manager at once, replaces the list, then notifies the pager. Because
 * getItemPosition answers POSITION_NONE, the pager then asks for every page again and gets fresh
 * fragments.
 */
package com.prilavik.partner.category

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.prilavik.library_common.bean.CategoryBaokuanBean
import com.prilavik.partner.home.CategoryFragment

/**
 * 分类的 pager adapter, 每页对应一个分类的 fragment
 */

class CategoryStyleOneCateAdapter(private val mFm: FragmentManager,val mContext:Context)
    :FragmentPagerAdapter(mFm) {

    private var mListData: ArrayList<CategoryBaokuanBean.ResultsBean>? = ArrayList()
    /**
     * Fragments by position: an entry is only added in getItem and only dropped in setData.
     */
    private val mFragments = SparseArray<Fragment>()

    fun setData(data:List<CategoryBaokuanBean.ResultsBean>){
        if (mListData == null) {
            mListData = ArrayList()
        }
        // The old categories' fragments go, so every position builds its page from the new data.
        val transaction = mFm.beginTransaction()
        for (i in 0 until mFragments.size()) transaction.remove(mFragments.valueAt(i))
        // The removals run right away, before the cache is cleared, so a rebuilt fragment at the
        // same position is never added while the old one is still attached.
        transaction.commitNowAllowingStateLoss()
        mFragments.clear()
        mListData!!.clear()
        mListData!!.addAll(data)

        notifyDataSetChanged()

    }

    override fun getItem(position: Int): Fragment? {
        var fragment = mFragments[position]
        if (fragment == null) {
            val bundle = Bundle()
            // Each page gets its category id, has_header 1 and style "baokuan" as arguments.
            bundle.putString("category_id",mListData!!.get(position).category_id)
            bundle.putInt("has_header",1)
            bundle.putString("category_style","baokuan")
            fragment = Fragment.instantiate(mContext,CategoryFragment::class.java.name,bundle)

            mFragments.put(position,fragment)
        }

        return fragment

    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return mListData!!.size
    }

    /**
     * The superclass is not called, so a page that leaves the pager's range is neither detached
     * nor dropped and stays cached until the next setData.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mListData!!.get(position).category_name
    }
}
