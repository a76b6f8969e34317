package com.prilavik.partner.base;

import com.prilavik.partner.BaseFragment;

/**
 * A fragment that the main screen shows as one of its tabs.
 */
public abstract class TabFragment extends BaseFragment {
}
