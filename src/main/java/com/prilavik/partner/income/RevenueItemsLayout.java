/*
 * Lays out a horizontal row of equal-width clickable cells, built either from revenue items or
 * from icon items. Revenue cells show a small label above a larger value, with thin separators
 * between cells; icon cells show an icon above a title. Each cell keeps its target URL as its
 * plain tag, and a click reports an analytics event chosen by the URL, then opens the URL through
 * the router. Cells whose item has a push key carry that key as a tag plus a hidden red dot.
 * updateRedDots shows or hides the dot against a set of keys, and a click on an icon cell hides it
 * and removes the key.
 */
package com.prilavik.partner.income;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.partner.R;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.network.model.IconItem;
import com.prilavik.partner.network.model.RevenueItem;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.analytics.EventTracker;
import com.prilavik.partner.util.AppUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;
import java.util.Set;

@NBSInstrumented
public class RevenueItemsLayout extends LinearLayout implements View.OnClickListener {
  /**
   * One params instance is shared by every cell. Its zero width and weight of 1, set in initView,
   * make the cells split equally the space left after separators.
   */
  private final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);

  public RevenueItemsLayout(Context context) {
    this(context, null);
  }

  public RevenueItemsLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RevenueItemsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    itemParams.weight = 1;
  }

  @Override
  public void onClick(View view) {
    // The tracing enter call is paired with an exit call on both return paths of this method.
    NBSEventTraceEngine.onClickEventEnter(view, this);
    Object tag = view.getTag();
    // Cells built from an item with no URL have a null tag and do nothing on click.
    if (tag == null) {
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    String url = (String) tag;
    // Only icon cells carry the revenue_icon tag, so clicking a revenue cell leaves its red dot
    // and push key as they are.
    if (view.getTag(R.id.revenue_icon) != null && view.getTag(R.id.update_by_push) != null) {
      view.findViewById(R.id.red_dot).setVisibility(GONE);
      String key = (String) view.getTag(R.id.update_by_push);
      AppUtils2.removePushKey(getContext(), key);
    }
    if (url != null) {

      // The first pattern the URL contains picks the analytics event; a URL matching none of them
      // is neither tracked nor opened.
      if (url.contains("m.shop.example/commission/history")) {
        EventTracker.track(AnalyticsConst.Companion.getINCOME_DAY());
        UrlRouter.start(getContext(), url);
      }
      else if (url.contains("m.shop.example/commission/orders")) {
        EventTracker.track(AnalyticsConst.Companion.getINCOME_LIST());
        UrlRouter.start(getContext(), url);
      }
      else if (url.contains("shop.example/commission/remainder")) {
        EventTracker.track(AnalyticsConst.Companion.getINCOME_CASH());
        UrlRouter.start(getContext(), url);
      }
      else if (url.contains("m.shop.example/commission/my_teacher")) {
        EventTracker.track(AnalyticsConst.Companion.getINCOME_MASTER());
        UrlRouter.start(getContext(), url);
      }
      else if (url.contains("m.shop.example/commission/my_partner")) {
        EventTracker.track(AnalyticsConst.Companion.getINCOME_GROUP());
        UrlRouter.start(getContext(), url);
      }
      else if (url.contains("m.shop.example/share/invite_partner")) {
        EventTracker.track(AnalyticsConst.Companion.getINCOME_INVITE());
        UrlRouter.start(getContext(), url);
      }
    }
    NBSEventTraceEngine.onClickEventExit();
  }


  public void setRevenueList(List<RevenueItem> revenueItems) {
    // Replaces any earlier cells, including those from setButtonList.
    removeAllViews();
    int length = revenueItems.size();
    // The weight sum equals the cell count, so each cell takes 1/n of the space not used by
    // separators; separators have no weight.
    setWeightSum(length);
    for (int i = 0; i < length; i++) {
      RelativeLayout revenueItem = createRevenueItem(getContext(), revenueItems.get(i));
      addView(revenueItem, itemParams);
      // Separators go only between cells. Three items give three cells and two separators, each
      // 1px wide and 31dp tall, for five children in all.
      if (i != length - 1) {
        View separator = new View(getContext());
        separator.setBackgroundColor(0x99FFFFFF);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, AppUtils2.dpToPx(getContext(), 31));
        addView(separator, params);
      }
    }
  }

  private RelativeLayout createRevenueItem(Context context, RevenueItem revenueItem) {
    RelativeLayout layout = new RelativeLayout(context);
    layout.setOnClickListener(this);
    // The plain tag holds the URL that onClick reads.
    layout.setTag(revenueItem.url);

    TypedValue outValue = new TypedValue();
    // Resolves the theme's selectable background so the cell shows press feedback.
    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
    layout.setBackgroundResource(outValue.resourceId);

    //创建标题文字
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    TextView titleText = AppUtils2.createTextView(context, revenueItem.label, 0x99FFFFFF, 12);
    // The title's id is the anchor that the value text and the red dot are positioned against
    // within this cell.
    titleText.setId(R.id.revenue_button);
    titleText.setGravity(Gravity.CENTER);
    layout.addView(titleText, titleParams);

    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    buttonParams.topMargin = AppUtils2.dpToPx(context, 5);
    buttonParams.addRule(RelativeLayout.BELOW, R.id.revenue_button);
    buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    TextView buttonText = AppUtils2.createTextView(context, revenueItem.text, getResources().getColor(R.color.text_color_brown), 16);
    buttonText.setGravity(Gravity.CENTER);
    layout.addView(buttonText, buttonParams);

    // Only items with a non-empty push key get the tag and red dot that updateRedDots looks for.
    if (!TextUtils.isEmpty(revenueItem.push_key)) {
      layout.setTag(R.id.update_by_push, revenueItem.push_key);
      int w = AppUtils2.dpToPx(context, 8);
      RelativeLayout.LayoutParams redDotParams = new RelativeLayout.LayoutParams(w, w);
      redDotParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.revenue_button);
      redDotParams.addRule(RelativeLayout.ALIGN_TOP, R.id.revenue_button);
      // The negative right margin pushes the dot 10dp past the title's right edge.
      redDotParams.setMargins(0, 0, -AppUtils2.dpToPx(context, 10), AppUtils2.dpToPx(context, 10));
      View view = new View(context);
      // The dot starts hidden until updateRedDots finds its key.
      view.setVisibility(GONE);
      view.setId(R.id.red_dot);
      view.setBackgroundResource(R.drawable.red_dot);
      layout.addView(view, redDotParams);
    }
    return layout;
  }

  /**
   * Icon cells get no separators, so every child is a cell.
   */
  public void setButtonList(List<IconItem> items) {
    removeAllViews();
    int length = items.size();
    setWeightSum(length);
    for (IconItem item : items) {
      RelativeLayout layout = createIconItem(getContext(), item);
      addView(layout, itemParams);
    }
  }

  public void updateRedDots(Set<String> pushKeys) {
    // Children without a push-key tag, such as separators, are skipped. Every tagged child was
    // built here as a RelativeLayout with a red dot, which makes the cast and lookup below hold.
    int len = getChildCount();
    for (int i = 0; i < len; i++) {
      View child = getChildAt(i);
      if (child == null || child.getTag(R.id.update_by_push) == null) {
        continue;
      }
      // Shows the dot when the key is in the set and hides it otherwise, so keys dropped from the
      // set clear their dots.
      if (pushKeys.contains(child.getTag(R.id.update_by_push))) {
        View redDot = ((RelativeLayout) child).findViewById(R.id.red_dot);
        redDot.setVisibility(VISIBLE);
      }
      else {
        View redDot = ((RelativeLayout) child).findViewById(R.id.red_dot);
        redDot.setVisibility(GONE);
      }
    }
  }

  private RelativeLayout createIconItem(Context context, IconItem item) {
    RelativeLayout layout = new RelativeLayout(context);
    layout.setOnClickListener(this);
    layout.setTag(item.scheme_url);
    // The item itself is stored under revenue_icon, which onClick checks to decide whether a click
    // clears the red dot.
    layout.setTag(R.id.revenue_icon, item);

    TypedValue outValue = new TypedValue();
    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
    layout.setBackgroundResource(outValue.resourceId);

    //创建图标
    int w = AppUtils2.dpToPx(context, 32);
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(w, w);
    iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    ImageView icon = new ImageView(context);
    icon.setId(R.id.revenue_button);
    icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    // Loads item.pic into the icon through the shared image loader.
    ImageUtil.getInstance().load(icon, item.pic);
    layout.addView(icon, iconParams);

    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    textParams.addRule(RelativeLayout.BELOW, R.id.revenue_button);
    textParams.topMargin = AppUtils2.dpToPx(context, 13);
    TextView textView = AppUtils2.createTextView(context, item.title, getResources().getColor(R.color.text_color_3), 12);
    layout.addView(textView, textParams);
    if (!TextUtils.isEmpty(item.push_key)) {
      layout.setTag(R.id.update_by_push, item.push_key);
      int h = AppUtils2.dpToPx(context, 8);
      RelativeLayout.LayoutParams redDotParams = new RelativeLayout.LayoutParams(h, h);
      // Unlike in revenue cells, this dot has no margins, so its top-right corner lines up with
      // the icon's.
      redDotParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.revenue_button);
      redDotParams.addRule(RelativeLayout.ALIGN_TOP, R.id.revenue_button);
      View view = new View(context);
      view.setVisibility(GONE);
      view.setId(R.id.red_dot);
      view.setBackgroundResource(R.drawable.red_dot);
      layout.addView(view, redDotParams);
    }
    return layout;
  }
}
