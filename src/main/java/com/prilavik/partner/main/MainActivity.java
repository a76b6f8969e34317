/*
 * Hosts four bottom tabs (home, money, message and user) as fragments in the main_content frame,
 * with MainTabView as the tab bar. Tab taps, the main_tab intent extra read in onResume, and Back
 * all go through the show*Tab methods. Those methods build each fragment on first use and pass it
 * to switchFragment. switchFragment adds or shows the new fragment and hides the one in
 * currentFragment, so visited tabs stay alive and only one is visible. A token refresh broadcast,
 * registered in onCreate and unregistered in onDestroy, calls goToWelcome.
 */
package com.prilavik.partner.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.prilavik.android.framework.StaticInfo;
import com.prilavik.partner.network.model.Category;
import com.prilavik.android.framework.util.PermissionUtils;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.base.TabFragment;
import com.prilavik.partner.home.HomeFragment;
import com.prilavik.partner.message.MessageFragment;
import com.prilavik.partner.income.RevenueFragment;
import com.prilavik.partner.user.profile.UserFragment;
import com.prilavik.partner.scheme.UrlRouter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.Arrays;

public class MainActivity extends BaseActivity implements ContextProvider {

    private final static String TAG = "MainActivity";


    /**
     * Public tab indices for selectTab and the main_tab extra. They match MainTabView's indices 0
     * to 3 one for one, with TAB_MONEY landing on MainTabView.TAB_PARTNER.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MONEY = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_USER = 3;

    private MainController controller;
    private MainTabView tabView;
    private FrameLayout contentFrame;

    private TabFragment homeFragment;
    private Fragment moneyFragment;
    private TabFragment messageFragment;
    private Fragment userFragment;

    /**
     * The fragment now visible in main_content. switchFragment hides it, and Back compares it with
     * homeFragment.
     */
    private Fragment currentFragment;

    private Handler handler = new Handler();
    /**
     * Counts presses of Back while home is showing, and resets to 0 two seconds after the first
     * one (see onBackPressed).
     */
    private int backPressCount = 0;

    private BroadcastReceiver tokenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.prilavik.partner.refresh.token".equals(intent.getAction())) {
                goToWelcome();
            }

        }
    };

    @Override
    public Context getHostContext() {
        return super.getActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the views inflated
        // next take it.
        setTheme(R.style.ContentOverlay);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews must come before setTabListeners, which reads tabView.
        initViews();
        setTabListeners();
        controller = new MainControllerImpl(this);
        PermissionUtils.initPermission(this);
        controller.start();
        // A first creation shows home; a recreation takes back the tabs the fragment manager
        // restored, with the one that was showing.
        if (savedInstanceState == null) {
            addHomeFragment();
        } else {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                // Fragments in other containers are skipped. Any fragment in main_content that is
                // not home, revenue or message is taken as the user tab.
                if (f.getId() != R.id.main_content) continue;
                if (f instanceof HomeFragment) homeFragment = (TabFragment) f;
                else if (f instanceof RevenueFragment) moneyFragment = f;
                else if (f instanceof MessageFragment) messageFragment = (TabFragment) f;
                else userFragment = f;
                if (!f.isHidden()) currentFragment = f;
            }
            // The list order matches the tab indices, so the shown fragment's position is the tab
            // to highlight. For example, a visible MessageFragment gives 2.
            tabView.setTabClicked(Arrays.asList(homeFragment, moneyFragment, messageFragment, userFragment).indexOf(currentFragment));
        }

        registerTokenReceiver();
    }

    // Listens for the token refresh broadcast
    private void registerTokenReceiver() {
        IntentFilter filter = new IntentFilter("com.prilavik.partner.refresh.token");
        registerReceiver(tokenReceiver, filter);
    }

    private void  unregisterTokenReceiver(){
        unregisterReceiver(tokenReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterTokenReceiver();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // onNewIntent stores a later intent, so an extra sent to the running activity is read here
        // as well. Removing the extra keeps the next resume from switching tabs again.
        if (intent != null && intent.hasExtra("main_tab")) {
            int tab = intent.getIntExtra("main_tab", TAB_HOME);
            selectTab(tab);
            intent.removeExtra("main_tab");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void initViews() {
        tabView = (MainTabView)findViewById(R.id.main_tabview);
        contentFrame = (FrameLayout)findViewById(R.id.main_content);
    }

    private void setTabListeners() {
       tabView.setHomeListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showHomeTab();
           }
       });
        tabView.setMoneyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoneyTab();
            }
        });
        tabView.setMessageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageTab();
            }
        });
        tabView.setUserListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserTab();
            }
        });
    }

    private void addHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        currentFragment = homeFragment;
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of its not being in that saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.main_content, currentFragment).commitAllowingStateLoss();
    }

    private void switchFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            // A fragment shown before is only unhidden, which keeps its views and state; a new one
            // is added. The old fragment is hidden, not removed, and that is what lets onCreate
            // find every visited tab after recreation.
            if (fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().show(fragment).hide(currentFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).hide(currentFragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // From any other tab, Back first returns to home instead of leaving.
        if (currentFragment != homeFragment) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            switchFragment(homeFragment);
            tabView.setTabClicked(MainTabView.TAB_HOME);
        } else {
            // On the first press, 0 < 1 is true and the count becomes 1, so a toast asks for a
            // second press and a reset to 0 is queued for 2000 ms. A second press within that time
            // finds 1, goes to the else branch, cancels the reset and leaves.
            if (backPressCount++ < 1) {
                ToastUtils.showShortToast(MainActivity.this, "再按一次退出程序");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressCount = 0;
                    }
                }, 2000);
            } else {
                handler.removeCallbacksAndMessages(null);
                super.onBackPressed();
            }
        }
    }

    /**
     * Indices outside TAB_HOME to TAB_USER are ignored.
     */
    public void selectTab(int index) {
        switch (index) {
            case TAB_HOME:
                showHomeTab();
                break;
            case TAB_MONEY:
                showMoneyTab();
                break;
            case TAB_MESSAGE:
                showMessageTab();
                break;
            case TAB_USER:
                showUserTab();
                break;
            default:
                break;
        }
    }

    private void showHomeTab() {
        if (currentFragment != homeFragment) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            switchFragment(homeFragment);
        }
        tabView.setTabClicked(MainTabView.TAB_HOME);
    }

    private void showMoneyTab() {
        // A signed-out user is routed to the login page, and the current tab and highlight stay as
        // they were.
        if (!StaticInfo.isLoginUser()) {
            UrlRouter.start(this, "m.shop.example/user/login");
        } else {
            if (currentFragment != moneyFragment) {
                if (moneyFragment == null) {
                    moneyFragment = new RevenueFragment();
                }
                switchFragment(moneyFragment);
            }
            tabView.setTabClicked(MainTabView.TAB_PARTNER);
            // Logged on every call from a signed-in user, including taps on the tab already shown.
            MobclickAgent.onEvent(this,"clk_profit");
        }
    }

    private void showMessageTab() {
        if (currentFragment != messageFragment) {
            if (messageFragment == null) {
                messageFragment = new MessageFragment();
            }
            switchFragment(messageFragment);
            // Here the highlight is set only on a switch, but the click event below is logged even
            // when the message tab is already showing.
            tabView.setTabClicked(MainTabView.TAB_MESSAGE);
        }
        MobclickAgent.onEvent(this,"clk_msg");
    }

    private void showUserTab() {
        if (currentFragment != userFragment) {
            if (userFragment == null) {
                userFragment = new UserFragment();
            }
            switchFragment(userFragment);
            tabView.setTabClicked(MainTabView.TAB_USER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the UMeng share SDK, which needs it to complete flows it
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Per-activity holder for a Category; category starts as null.
     */
    public CategoryHolder categoryHolder = new CategoryHolder();

    public class CategoryHolder {
        public Category category;
    }
}
