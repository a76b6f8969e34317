/*
 * Watches incoming SMS while registered and copies the first 4-to-6 digit run in a message body
 * into the activity's login_code field. register creates a receiver bound to one activity.
 * onReceive walks the message parts of each broadcast in order and stops at the first match.
 */
package com.prilavik.partner.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered in code by the login screen: fills its code field with the verification code of an
 * incoming SMS.
 */
public class SmsReceiveBroadcastReceiver extends BroadcastReceiver {

    /**
     * The lookbehind and lookahead reject a digit on either side: "code is 4821." yields 4821, but
     * "12345678" gives nothing, and runs of 1 to 3 digits never match.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final BaseActivity activity;

    private SmsReceiveBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    public static void register(BaseActivity activity) {
        activity.registerReceiver(new SmsReceiveBroadcastReceiver(activity),
                new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = CODE.matcher(message.getMessageBody());
            // find returns the first match in the body; the return after it keeps later message
            // parts from overwriting the field.
            if (matcher.find()) {
                ((EditText) activity.findViewById(R.id.login_code)).setText(matcher.group());
                return;
            }
        }
    }
}
