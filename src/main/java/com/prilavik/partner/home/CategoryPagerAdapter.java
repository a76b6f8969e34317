/*
 * Pager adapter that builds one CategoryFragment per category, passes it the category_id as an
 * argument, and caches each fragment by position. setCategories removes every cached fragment from
 * the FragmentManager in an immediate commit, clears the cache and the list, then notifies.
 * Because getItemPosition returns POSITION_NONE, the pager drops and re-requests every page after
 * that. destroyItem does nothing, so created fragments stay in place until the next setCategories.
 */
package com.prilavik.partner.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.prilavik.partner.network.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private interface CategoryArgs {
        /**
         * Argument key under which each fragment receives its category id.
         */
        String KEY_CATEGORY_ID = "category_id";
    }

    private final List<Category> categories = new ArrayList<>();
    /**
     * Fragments are cached by position; setCategories drops them with the list they were built for.
     */
    private final SparseArray<Fragment> fragmentCache = new SparseArray<>();
    private final FragmentManager fm;
    private Context context;

    CategoryPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.fm = fm;
        this.context = context;
    }

    public void setCategories(@NonNull List<Category> categories) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragmentCache.size(); i++) {
            transaction.remove(fragmentCache.valueAt(i));
        }
        // Committing now makes the removals finish before fragments for the same positions are
        // built again. Allowing state loss lets this run even after the host's state has been
        // saved.
        transaction.commitNowAllowingStateLoss();
        // The cache is cleared only after removal, so getItem cannot return a fragment that
        // belongs to the old list.
        fragmentCache.clear();
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Position must be within the current list; the ArrayList throws IndexOutOfBoundsException
        // otherwise.
        return categories.get(position).title;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);

        if (null == fragment) {
            String category = categories.get(position).category_id;
            Bundle args = new Bundle();
            args.putString(CategoryArgs.KEY_CATEGORY_ID, category);
            // The fragment is created by class name with the args bundle attached, then cached so
            // later calls for this position reuse it.
            fragment = Fragment.instantiate(context, CategoryFragment.class.getName(), args);

            fragmentCache.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * Intentionally empty so cached fragments are not removed
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
