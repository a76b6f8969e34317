/*
 * Settings screen that shows the app version and image cache size and links to the about and test
 * screens. Clearing the cache calls ImageUtil and then sets the size label directly to "0KB". The
 * test entry starts hidden and is revealed by a burst of taps on the version text, counted by
 * lastVersionClickTime and versionClickCount. formatSize turns a byte count into a two-decimal
 * string with a unit.
 */
package com.prilavik.partner.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.HeMaPartnerApplication;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.setting.about.AboutActivity;
import com.prilavik.partner.test.TestActivity;

import java.math.BigDecimal;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

  private ImageView finishButton;
  private TextView versionText;
  private TextView cacheSizeText;
  private LinearLayout aboutLayout;
  private LinearLayout cleanCacheLayout;
  private LinearLayout testLayout;

  /**
   * Uptime in milliseconds of the tap that started the current version-tap burst, or 0 when no
   * burst is running.
   */
  private long lastVersionClickTime = 0l;
  /**
   * Number of version taps made within five seconds of the burst's first tap.
   */
  private int versionClickCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    initViews();
  }

  private void initViews(){
    finishButton = (ImageView)findViewById(R.id.setting_finish);
    versionText = (TextView)findViewById(R.id.setting_version);
    aboutLayout = (LinearLayout)findViewById(R.id.setting_about);
    cleanCacheLayout = (LinearLayout)findViewById(R.id.setting_clean_cache);
    testLayout = (LinearLayout)findViewById(R.id.setting_test);
    finishButton.setOnClickListener(this);
    aboutLayout.setOnClickListener(this);
    cleanCacheLayout.setOnClickListener(this);
    testLayout.setOnClickListener(this);
    versionText.setOnClickListener(this);
    versionText.setText(getVersionName(HeMaPartnerApplication.instance));

    cacheSizeText = (TextView)findViewById(R.id.setting_size);
    findViewById(R.id.setting_version_layout).setOnClickListener(this);

    refreshCacheSize();
  }

  private void refreshCacheSize(){
    String size = ImageUtil.getInstance().getCacheSize(getApplicationContext());
    // An empty cache is reported as "0.0Byte" and is shown as "0KB", the same text shown after
    // clearing.
    if("0.0Byte".equals(size)){
      size = "0KB";
    }
    cacheSizeText.setText(size);
  }
  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.setting_finish:
        finish();
        break;
      case R.id.setting_clean_cache:
        ImageUtil.getInstance().clearCache(HeMaPartnerApplication.instance);
        // The label is set directly rather than measured again after clearing.
        cacheSizeText.setText("0KB");
        ToastUtils.makeToast(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
        break;
      case R.id.setting_about:
        startActivity(new Intent(this, AboutActivity.class));
        break;
      case R.id.setting_version:
        // Once the test entry is visible, further taps are ignored.
        if(testLayout.getVisibility() == View.VISIBLE){
          break;
        }
        // The first tap records the time, and each later tap within five seconds of it adds one to
        // the count. The sixth tap, with the count at 5, reveals the test entry. A tap after the
        // window resets the burst without starting a new one, so the following tap starts it.
        if(lastVersionClickTime > 0l){
          if(SystemClock.uptimeMillis() - lastVersionClickTime < 5 * 1000){
            versionClickCount ++;
            if(versionClickCount == 5){
              testLayout.setVisibility(View.VISIBLE);
            }
          }else{
            lastVersionClickTime = 0l;
            versionClickCount = 0;
          }
        }else{
          lastVersionClickTime = SystemClock.uptimeMillis();
        }
        break;
      case R.id.setting_test:
        Intent intent = new Intent();
        intent.setClass(this,TestActivity.class);
        startActivity(intent);
        break;
        default:
          break;
    }
  }
  private  String getVersionName(Context context){
    String result = "";
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
      // versionName may be null, and the result falls back to "", which is also returned if the
      // package lookup throws.
      result = packInfo.versionName;
      if(result == null||result.length() <= 0){
        result = "";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
  //格式化单位
  private static String formatSize(double size) {
    // Divides by 1024 until the value drops below the next unit. 512 gives "512.0Byte" with no
    // rounding, and 1536 gives "1.50KB".
    double kiloByte = size/1024;
    if(kiloByte < 1) {
      return size + "Byte";
    }

    double megaByte = kiloByte/1024;
    if(megaByte < 1) {
      // Building the BigDecimal from the double's decimal text rounds what is printed. 1.005
      // becomes "1.01", while the exact binary value of 1.005 would round to "1.00".
      BigDecimal rounded = new BigDecimal(Double.toString(kiloByte));
      return rounded.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
    }

    double gigaByte = megaByte/1024;
    if(gigaByte < 1) {
      BigDecimal rounded  = new BigDecimal(Double.toString(megaByte));
      return rounded.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }

    double teraBytes = gigaByte/1024;
    if(teraBytes < 1) {
      BigDecimal rounded = new BigDecimal(Double.toString(gigaByte));
      return rounded.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
    // Here the double is passed directly, so its exact binary value is what gets rounded.
    BigDecimal rounded = new BigDecimal(teraBytes);
    return rounded.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
  }
}
