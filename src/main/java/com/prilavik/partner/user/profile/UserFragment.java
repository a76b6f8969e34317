/*
 * Builds the user profile tab. It fetches the user profile endpoint and fills the nickname, the
 * avatar, a weighted row of grid modules, the invite code section and grouped text rows from the
 * reply. Every clickable view made here shares one onClick, which records an analytics event by
 * URL substring, opens tags that start with "http" through UrlRouter, and otherwise switches on
 * the view id. Data is reloaded when the activity is created, on pull-to-refresh and on every
 * login-result event from the bus. onResume restores the avatar and nickname from the UserInfo
 * cache that bindUserInfo fills.
 */
package com.prilavik.partner.user.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prilavik.library_common.bean.UserTabBean;
import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.library_common.constant.PreferenceKeys;
import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.BaseFragment;
import com.prilavik.partner.R;
import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.partner.analytics.EventTracker;
import com.prilavik.partner.bean.AlibcLoginEventBean;
import com.prilavik.android.framework.event.events.LoginResultEvent;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.setting.SettingActivity;
import com.prilavik.partner.util.AppUtils2;
import com.prilavik.partner.util.ClipboardUtil;
import com.prilavik.partner.util.LoginHelper;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.util.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class UserFragment extends  BaseFragment implements View.OnClickListener {

    /**
     * Assigned only in bindUserInfo, so it stays null until the first successful profile reply.
     */
    private TextView nicknameView;
    private ImageView avatarView;
    /**
     * Assigned in initViews and switched between the logged-in and logged-out drawables by
     * refreshTaoLoginIcon.
     */
    private ImageView taoLoginIcon;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the bus; the matching unregister in onDestroy must stay paired with it.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.user_info).setOnClickListener(this);
        taoLoginIcon = (ImageView) rootView.findViewById(R.id.tao_login);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadUserData();
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    protected void onRefresh() {
        loadUserData();
    }

    /**
     * Returns without touching any view when the reply has no results. Otherwise it caches the
     * nickname and avatar in UserInfo for onResume and then rebuilds the modules, the invite
     * section and the rows.
     */
    private void bindUserInfo(UserTabBean tabBean) {
        UserTabBean.ResultBean resultBean = tabBean.getResults();
        if(resultBean == null) {
            return;
        }

        UserInfo.INSTANCE.setNickname(tabBean.getResults().getUser_info().getUser_nick());
        avatarView = (ImageView) rootView.findViewById(R.id.user_fragment_avatar);
        nicknameView = (TextView) rootView.findViewById(R.id.nickname);
        ((TextView) rootView.findViewById(R.id.nickname)).setText(tabBean.getResults().getUser_info().getUser_nick());
        rootView.findViewById(R.id.user_info).setOnClickListener(this);
        rootView.findViewById(R.id.btn_settings).setOnClickListener(this);

        // An empty avatar URL leaves both the cached avatar and the shown image as they were.
        if(!TextUtils.isEmpty(tabBean.getResults().getUser_info().getUser_avatar())) {
            UserInfo.INSTANCE.setUserAvatar(tabBean.getResults().getUser_info().getUser_avatar());
            ImageUtil.getInstance().loadRound(avatarView, tabBean.getResults().getUser_info().getUser_avatar(), 180, 0);
        }
        // 绑定模块列表
        LinearLayout moduleLayout = (LinearLayout) rootView.findViewById(R.id.module_layout);
        List<UserTabBean.ResultBean.GridsBean> moduleList = resultBean.getGrids();
        if(moduleList != null && moduleList.size() > 0) {
            moduleLayout.removeAllViews();
            // The weight sum equals the module count and each column has weight 1 with zero width,
            // so the columns share the width equally. For example, 4 modules give each column a
            // quarter of the space left after the three 1dp dividers.
            int moduleCount = moduleList.size();
            moduleLayout.setWeightSum(moduleCount);
            moduleLayout.setGravity(Gravity.CENTER_VERTICAL);
            // One params object is shared by every column, so all columns are 95dp tall.
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, dpToPx(95));

            columnParams.weight = 1;

            for(int i = 0; i < moduleCount; ++i) {
                UserTabBean.ResultBean.GridsBean gridsBean = moduleList.get(i);
                moduleLayout.addView( createGridItem(gridsBean.getPic(), gridsBean.getTitle(),gridsBean.getUrl()), columnParams);
                // Dividers go only between columns, so n modules get n-1 dividers.
                if(i != moduleCount - 1) {
                    addDivider(moduleLayout, new LinearLayout.LayoutParams(dpToPx(1), dpToPx(50)));
                }
            }
            moduleLayout.setVisibility(View.VISIBLE);
        } else {
            // A null or empty module list hides the whole module row.
            moduleLayout.setVisibility(View.GONE);
        }

        ((TextView) rootView.findViewById(R.id.invite_title)).setText(resultBean.getInvite_data().getTitle());

        // 绑定邀请码
        String code = resultBean.getInvite_data().getInvite_code();

        // When the code is empty, the code text, the copy button and the QR button are left as
        // they were.
        if(!TextUtils.isEmpty(code)) {
            // Stores the raw code in preferences asynchronously under the invite code key.
            SharePrefManager.getDefaultInstance(getContext()).putStringAsync(PreferenceKeys.Keys.getInviteCodeKey(), code);
            StringBuilder sb = new StringBuilder();
            int len = code.length();
            // Puts a space after every character for display, so "AB12" shows as "A B 1 2 ". The
            // copy button's tag keeps the code without spaces.
            for(int i = 0; i < len; ++i) {
                sb.append(code.charAt(i)).append(" ");
            }
            ((TextView) rootView.findViewById(R.id.invite_code)).setText(sb.toString());

            Button button = (Button) rootView.findViewById(R.id.btn_copy);

            button.setOnClickListener(this);
            // onClick reads this tag back as the text to copy when btn_copy is tapped.
            button.setTag(code);

            button = (Button) rootView.findViewById(R.id.btn_qrcode);
            // The QR URL tag is opened through UrlRouter when it starts with "http". Otherwise the
            // id switch in onClick has no case for this button.
            button.setTag(resultBean.getInvite_data().getQr_url());
            button.setOnClickListener(this);
        }

        // 绑定列表项
        bindRows(resultBean);
    }

    /**
     * Lays out each inner list as a block of 50dp bold text rows with 1dp dividers between them,
     * and adds a 10dp spacer after every block, the last one included. For example, blocks of
     * sizes [2, 1] give row, divider, row, spacer, row, spacer. A null or empty list returns
     * before the old rows are cleared, so they stay on screen.
     */
    private void bindRows(UserTabBean.ResultBean resultBean) {
        List<List<UserTabBean.ResultBean.RowsBean>> rowGroups = resultBean.getRows();
        if(rowGroups == null || rowGroups.size() == 0) {
            return;
        }

        LinearLayout rowsLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);
        rowsLayout.removeAllViews();

        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(width, dpToPx(50));
        for(int i = 0; i < rowGroups.size(); ++i) {
            List<UserTabBean.ResultBean.RowsBean> rowList = rowGroups.get(i);
            int rowNum = rowList.size();
            for(int j = 0; j < rowNum; ++j) {
                UserTabBean.ResultBean.RowsBean bean = rowList.get(j);

                TextView item = AppUtils2.createTextView(getContext(),
                        bean.getTitle(), getResources().getColor(R.color.text_color_3), 15.0F);
                TypedValue typedValue = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                item.setBackgroundResource(typedValue.resourceId);
                item.setOnClickListener(this);
                item.setGravity(Gravity.CENTER_VERTICAL);

                item.setPadding(dpToPx(15), 0, dpToPx(15), 0);

                // Only rows with a non-empty URL get the arrow icon, but every row is tagged with
                // its URL, even a null one.
                String url = bean.getUrl();
                if(!TextUtils.isEmpty(url)) {
                    item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow, 0);
                }

                item.setTag(url);
                item.setTypeface(null, Typeface.BOLD);
                rowsLayout.addView(item, rowParams);

                if(j != rowNum - 1) {
                    addDivider(rowsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));
                }
            }

            addSpacer(rowsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(10)));
        }
    }

    /**
     * Gives the divider the shared divider color. Its size comes entirely from the params passed
     * in.
     */
    private void addDivider(LinearLayout layout, LinearLayout.LayoutParams params) {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.divider_color));
        layout.addView(divider, params);
    }

    /**
     * Builds the same kind of view as addDivider. The two differ only in the params the caller
     * passes.
     */
    private void addSpacer(LinearLayout layout, LinearLayout.LayoutParams params) {
        View spacer = new View(getContext());
        spacer.setBackgroundColor(getResources().getColor(R.color.divider_color));
        layout.addView(spacer, params);
    }

    /**
     * Views made in this class carry a URL tag or, for btn_copy, the invite code, so the tag is
     * read as a string. The user_info and btn_settings views have no tag and reach the id switch.
     */
    @Override
    public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v,this);

        Object tag = v.getTag();
        // The else-if chain records at most one event, for the first path fragment the tag
        // contains.
        if (tag != null) {
            if (tag.toString().contains("m.shop.example/share/invite_partner")) {
                EventTracker.onEvent(AnalyticsConst.Companion.getMINE_INVITE());
            } else if (tag.toString().contains("m.shop.example/share/app")) {
                EventTracker.onEvent(AnalyticsConst.Companion.getMINE_SHARE());
            } else if (tag.toString().contains("m.shop.example/user/invite_code")) {
                EventTracker.onEvent(AnalyticsConst.Companion.getMINE_MAKEQR());
            } else if (tag.toString().contains("m.shop.example/app_h5/dist/wechat_qrcode")) {
                EventTracker.onEvent(AnalyticsConst.Companion.getMINE_UOLOADQR());
            } else if (tag.toString().contains("m.shop.example/alibc/orders")) {
                EventTracker.onEvent(AnalyticsConst.Companion.getMINE_TAOBAOLISTS());
            } else if (tag.toString().contains("m.shop.example/user/kefu")) {
                EventTracker.onEvent(AnalyticsConst.Companion.getMINE_SERVICE());
            }
        }

        // Any tag starting with "http" is opened as a link, and the id switch is skipped. Rows
        // with a null or non-link tag fall into the switch, which has no case for them, so the tap
        // does nothing further.
        if (tag != null && ((String) tag).startsWith("http")) {
            UrlRouter.start(getContext(), (String) tag);
        } else {
            switch (v.getId()) {
                case R.id.user_info:
                    EventTracker.onEvent(AnalyticsConst.Companion.getMINE_TAOBAO());
                    startActivity(new Intent(getContext(), ProfileActivity.class));
                    break;
                case R.id.btn_settings:
                    EventTracker.onEvent(AnalyticsConst.Companion.getMINE_SET());
                    startActivity(new Intent(getContext(), SettingActivity.class));
                    break;
                case R.id.btn_copy:
                    EventTracker.onEvent(AnalyticsConst.Companion.getMINE_COPYQR());
                    // Copies the raw invite code and shows the copy_ok message.
                    ClipboardUtil.copyToClipboard(getActivity(), (String) tag, getString(R.string.copy_ok));
                    break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Shows the loading state and sends an async GET to the user profile endpoint. Both callbacks
     * return early if the fragment is no longer added, skipping even hideLoading, and otherwise
     * end the loading and refresh states before using the reply.
     */
    private void loadUserData() {

        showLoading();
        String url = ApiConst.Companion.getUSER_PROFILE();

        HttpProxy.getInstance(getContext()).get()
                .url(url)
                .enqueue(new GsonResponseHandler<UserTabBean>() {

                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onSuccess(int statusCode, UserTabBean response) {
                        handleUserResponse(statusCode, response);
                    }

                    // The annotation marks the String.format call below, which uses the default
                    // locale, as accepted for lint.
                    @SuppressLint("DefaultLocale")
                    public void handleUserResponse(int statusCode, UserTabBean tabBean) {
                        // A reply that comes after the user has left the tab has nowhere to go.
                        if (!isAdded()) {
                            return;
                        }
                        UserFragment.this.hideLoading();
                        UserFragment.this.finishRefresh();
                        // A reply counts as success only when the HTTP status is 200 and the meta
                        // code is 0.
                        if (200 == statusCode && tabBean.getMeta().getCode() == 0) {
                            bindUserInfo(tabBean);

                            // The show-nickname flag is saved only when results exist, the same
                            // case in which bindUserInfo fills the views.
                            if (tabBean.getResults() != null) {
                                SharePrefManager.getDefaultInstance(UserFragment.this.getContext()).putBooleanAsync(PreferenceKeys.Keys.getEnableShowNickKey(), tabBean.getResults().getUser_info().getEnable_show_nick());
                            }
                        } else {

                            // Shows both codes in a toast, for example "statusCode=200
                            // meta.code=1".
                            ToastUtils.showShortToast(UserFragment.this.getContext(), String.format("statusCode=%d meta.code=%d", statusCode, tabBean.getMeta().getCode()));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (!isAdded()) {
                            return;
                        }
                        UserFragment.this.hideLoading();
                        UserFragment.this.finishRefresh();
                        ToastUtils.showShortToast(UserFragment.this.getContext(), error_msg);
                    }
                });
    }

    /**
     * Builds one clickable grid column, tagged with its URL so onClick can route it. A 32dp icon
     * and a 12sp label 12dp below it sit in a vertical container centered in the column.
     */
    private RelativeLayout createGridItem(String iconUrl, String text, String url) {
        RelativeLayout item = new RelativeLayout(getContext());
        item.setTag(url);
        item.setOnClickListener(this);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        item.setBackgroundResource(typedValue.resourceId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        item.addView(container, params);

        int size = dpToPx(32);

        ImageView icon = new ImageView(getContext());

        ImageUtil.getInstance().load(icon, iconUrl);
        container.addView(icon, new LinearLayout.LayoutParams(size, size));

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dpToPx(12);
        TextView label = AppUtils2.createTextView(getContext(), text, getResources().getColor(R.color.text_color_3), 12.0F);

        container.addView(label, textParams);
        return item;
    }

    /**
     * Reloads the whole profile for every login result without inspecting the event.
     */
    @Subscribe
    public void onLoginResult(LoginResultEvent event) {
        loadUserData();
    }

    /**
     * Unregisters from the bus, balancing the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Refreshes the login icon and restores the avatar and nickname from UserInfo. The catch block
     * absorbs any failure, for example when avatarView or nicknameView is not yet set because no
     * profile has been bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            refreshTaoLoginIcon();
            // Only a non-empty cached avatar is reloaded, so the current image stays otherwise.
            if(!TextUtils.isEmpty(UserInfo.INSTANCE.getAvatar())) {
                ImageUtil.getInstance().loadRound(avatarView, UserInfo.INSTANCE.getAvatar(), 180, 0);
            }
            String nickName = UserInfo.INSTANCE.getNickname();
            nicknameView.setText(nickName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks the icon from LoginHelper.isLoggedIn(). Any exception is printed and swallowed, and
     * the icon keeps its previous drawable.
     */
    private void refreshTaoLoginIcon(){
        try {
            if (LoginHelper.isLoggedIn()) {
                taoLoginIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_user_tao_logined));
            } else {
                taoLoginIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_user_tao_unlogin));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Subscriber method for the event bus; refreshes only the login icon, not the
     * user data.
     */
    @Subscribe
    public void answerAlibcLoginEvent(AlibcLoginEventBean bean){
        refreshTaoLoginIcon();
    }
}
