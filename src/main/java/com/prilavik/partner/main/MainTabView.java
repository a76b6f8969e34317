/*
 * Draws a four-tab bottom bar from the view_maintab layout and gives its host two things: a click
 * listener per tab, and setTabClicked, which marks one tab as selected. Indices 0 to 3 run home,
 * partner, message and user, and agree with MainActivity's TAB_ constants. MainActivity uses index
 * 1 for its money tab. The view keeps no record of the selected tab; it only changes label colors
 * and icons when told to.
 */
package com.prilavik.partner.main;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.partner.R;

public class MainTabView extends LinearLayout {

    public static final int TAB_HOME = 0;
    public static final int TAB_PARTNER = 1;
    public static final int TAB_MESSAGE= 2;
    public static final int TAB_USER = 3;

    /**
     * Clickable containers, found once in initViews; the listener setters attach to these.
     */
    private LinearLayout homeTab;
    private LinearLayout moneyTab;
    private LinearLayout messageTab;
    private LinearLayout userTab;

    /**
     * Labels and icons that setTabClicked switches between a selected and an unselected look.
     */
    private TextView homeLabel;
    private TextView partnerLabel;
    private TextView messageLabel;
    private TextView userLabel;

    private ImageView homeIcon;
    private ImageView partnerIcon;
    private ImageView messageIcon;
    private ImageView userIcon;

    /**
     * The shorter constructors delegate to the three-argument one, so initViews runs whether the
     * view is built in code or inflated from XML.
     */
    public MainTabView(Context context) {
        this(context, null, 0);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_maintab, this);
        homeTab = (LinearLayout)findViewById(R.id.maintab_home);
        moneyTab = (LinearLayout)findViewById(R.id.maintab_money);
        messageTab = (LinearLayout)findViewById(R.id.maintab_message);
        userTab = (LinearLayout)findViewById(R.id.maintab_user);
        homeLabel = (TextView)findViewById(R.id.tv_maintab_home);
        partnerLabel = (TextView)findViewById(R.id.tv_maintab_partner);
        messageLabel = (TextView)findViewById(R.id.tv_maintab_message);
        userLabel = (TextView)findViewById(R.id.tv_maintab_user);
        homeIcon = (ImageView)findViewById(R.id.icon_maintab_home);
        partnerIcon = (ImageView)findViewById(R.id.icon_maintab_partner);
        messageIcon = (ImageView)findViewById(R.id.icon_maintab_message);
        userIcon = (ImageView)findViewById(R.id.icon_maintab_user);
    }

    /**
     * setOnClickListener replaces any earlier listener, so each tab has at most one. MainActivity
     * sets all four once, in setTabListeners.
     */
    public void setHomeListener(OnClickListener listener) {
        homeTab.setOnClickListener(listener);
    }

    public void setMoneyListener(OnClickListener listener) {
        moneyTab.setOnClickListener(listener);
    }

    public void setMessageListener(OnClickListener listener) {
        messageTab.setOnClickListener(listener);
    }

    public void setUserListener(OnClickListener listener) {
        userTab.setOnClickListener(listener);
    }

    /**
     * Every case sets all four labels and all four icons, so whichever tab was marked before is
     * cleared without being tracked. The chosen tab gets text #DC9F28 and its _1 icon, and the
     * rest get #9B9B9B and their _0 icons. For example, setTabClicked(2) colors only the message
     * label and shows icon_tab_message_1.
     */
    public void setTabClicked(int index){
        switch (index) {
            case TAB_HOME:
                homeLabel.setTextColor(Color.parseColor("#DC9F28"));
                partnerLabel.setTextColor(Color.parseColor("#9B9B9B"));
                messageLabel.setTextColor(Color.parseColor("#9B9B9B"));
                userLabel.setTextColor(Color.parseColor("#9B9B9B"));
                homeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_home_1));
                partnerIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_partner_0));
                messageIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_message_0));
                userIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_user_0));
                break;
            case TAB_PARTNER:
                homeLabel.setTextColor(Color.parseColor("#9B9B9B"));
                partnerLabel.setTextColor(Color.parseColor("#DC9F28"));
                messageLabel.setTextColor(Color.parseColor("#9B9B9B"));
                userLabel.setTextColor(Color.parseColor("#9B9B9B"));
                homeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_home_0));
                partnerIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_partner_1));
                messageIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_message_0));
                userIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_user_0));
                break;
            case TAB_MESSAGE:
                homeLabel.setTextColor(Color.parseColor("#9B9B9B"));
                partnerLabel.setTextColor(Color.parseColor("#9B9B9B"));
                messageLabel.setTextColor(Color.parseColor("#DC9F28"));
                userLabel.setTextColor(Color.parseColor("#9B9B9B"));
                homeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_home_0));
                partnerIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_partner_0));
                messageIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_message_1));
                userIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_user_0));
                break;
            case TAB_USER:
                homeLabel.setTextColor(Color.parseColor("#9B9B9B"));
                partnerLabel.setTextColor(Color.parseColor("#9B9B9B"));
                messageLabel.setTextColor(Color.parseColor("#9B9B9B"));
                userLabel.setTextColor(Color.parseColor("#DC9F28"));
                homeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_home_0));
                partnerIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_partner_0));
                messageIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_message_0));
                userIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_tab_user_1));
                break;
            // An index outside 0 to 3, such as -1 from a List.indexOf miss, leaves the bar as it
            // was.
            default:
                break;
        }
    }
}
