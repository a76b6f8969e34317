package com.prilavik.partner.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prilavik.partner.R;
import com.prilavik.partner.view.ProgressToastView;

public class ToastUtils {

    private static Toast toast = null;
    private static long lastShowTime = 0;    // 上次弹出toast的时间
    private static String lastMessage; // 上次弹出的文字
    private static long currentTime = 0;        // 现在的时间

    /**
     * 显示短时间的Toast
     */
    public static void showShortToast(Context context, String text) {
        try {
            if (toast == null) {
                toast = makeToast(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                // Gravity 8 is passed as a raw int, with a 150 px vertical offset.
                toast.setGravity(8, 0, 150);
                toast.show();
                lastShowTime = System.currentTimeMillis();
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
                // 当前显示的text与传进来的text对比
                currentTime = System.currentTimeMillis();

                if (text.equals(lastMessage)) {
                    // 判断时间间隔是否大于指定的间隔
                    if (currentTime - lastShowTime > 0) {
                        toast.show();
                    }

                } else {
                    lastMessage = text;
                    // 只改变当前的Toast显示的Text，不重新创建对象
                    TextView textView = (TextView) toast.getView().findViewById(R.id.toast_message);
                    textView.setText(text);
                    toast.show();
                }
            }
            // On the first-call branch currentTime is still 0 here, which resets lastShowTime to
            // 0.
            lastShowTime = currentTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示长时间的Toast
     */
    public static void showLongToast(Context context, String text) {
        try {
            if (toast == null) {
                toast = makeToast(context.getApplicationContext(), text, Toast.LENGTH_LONG);
                toast.setGravity(8, 0, 150);
                toast.show();
                lastShowTime = System.currentTimeMillis();
            } else {
                toast.setDuration(Toast.LENGTH_LONG);
                // 当前显示的text与传进来的text对比
                currentTime = System.currentTimeMillis();

                if (text.equals(lastMessage)) {
                    // 判断时间间隔是否大于指定的间隔
                    if (currentTime - lastShowTime > 0) {
                        toast.show();
                    }

                } else {
                    lastMessage = text;
                    // 只改变当前的Toast显示的Text，不重新创建对象
                    TextView textView = (TextView) toast.getView().findViewById(R.id.toast_message);
                    textView.setText(text);
                    toast.show();
                }
            }
            lastShowTime = currentTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the view or text notification for a toast.
     *
     * @param context  context  The context to use. Usually your {@link Application} or {@link Activity} object.
     * @param text     text  The text to show.
     * @param duration How long to display the message. May be  {Toast#LENGTH_SHORT} or {Toast#LENGTH_LONG}
     */
    public static void showResToast(Context context, int text, int duration) {
        makeResToast(context, text, duration).show();
    }

    /**
     * Show the view or text notification for a toast.
     *
     * @param context  context  The context to use. Usually your {@link Application} or {@link Activity} object.
     * @param text     text  The text to show.
     * @param duration How long to display the message. May be  {Toast#LENGTH_SHORT} or {Toast#LENGTH_LONG}
     */
    public static void showCenteredResToast(Context context, int text, int duration) {
        Toast toast = makeResToast(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Show the view or text notification for a toast.
     *
     * @param context  context  The context to use. Usually your {@link Application} or {@link Activity} object.
     * @param text     text  The text to show.
     * @param duration How long to display the message. May be  {Toast#LENGTH_SHORT} or {Toast#LENGTH_LONG}
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        makeToast(context, text, duration).show();
    }

    public static ProgressToastView createProgressDialog(int resId, Context ctx) {
        return new ProgressToastView(ctx.getApplicationContext(), resId, true);
    }

    public static Toast createProgressToast(int resId, Context ctx) {
        Toast toast = new Toast(ctx);
        toast.setView(createProgressView(resId, ctx));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static View createProgressView(int resId, Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.toast_progress_text, null);
        ((TextView) view.findViewById(R.id.toast_textview)).setText(resId);
        return view;
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param text     message The text to show. Can be formatted text.
     * @param duration How long to display the message. May be {Toast#LENGTH_SHORT} or {Toast#LENGTH_LONG}
     */
    public static Toast makeResToast(Context context, int text, int duration)
            throws Resources.NotFoundException {
        return makeToast(context, context.getResources().getText(text), duration);
    }

    /**
     * Uses the application context for the Toast so it keeps no reference to an Activity.
     */
    public static Toast makeToast(Context context, CharSequence message, int duration) {
        Context appContext = context.getApplicationContext();
        Toast result = new Toast(appContext);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_text, null);
        ((TextView) view.findViewById(R.id.toast_message)).setText(message);
        result.setView(view);
        result.setDuration(duration);
        return result;
    }

    /**
     * A separate lazily created toast whose text, duration and gravity are replaced on every call.
     */
    public static class SingleToast {

        private static Toast toast;
        private static Object lock = new byte[0];

        public static void showMessage(Context ctx, String text) {
            showMessageAt(ctx, text, Toast.LENGTH_SHORT, -1);
        }

        public static void showMessage(Context ctx, int text) {
            showMessageRes(ctx, text, Toast.LENGTH_SHORT, -1);
        }

        public static void showMessageRes(Context ctx, int res, int length, int gravity) {
            showMessageAt(ctx, ctx.getString(res), length, gravity);
        }

        public static void showMessageAt(Context ctx, String text, int length, int gravity) {
            if (null == toast) {
                // Double-checked creation; the field is not volatile, and setText after the lock
                // runs unguarded.
                synchronized (lock) {
                    if (null == toast) {
                        toast = Toast.makeText(ctx.getApplicationContext(), text, length);
                    }
                }
            }
            toast.setText(text);
            toast.setDuration(length);
            // -1 keeps the gravity from the previous call or the default.
            if (-1 != gravity) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        }

    }
}
