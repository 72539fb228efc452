/*
 * Activity with no visible work: it passes the intent that started it, tagged with function code
 * 2070, to Matrix.execute and then closes itself.
 */
package net.pelratra.android.onsen_cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class WXEntryActivity extends Activity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    requestWindowFeature(Window.FEATURE_PROGRESS);
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    try
    {
      // probes the intent's extras; an unreadable intent closes the activity
      intent.getStringExtra("try");
    }
    catch (Throwable e)
    {
      finish();
      return;
    }
    // The code is written into the received intent itself before that intent is handed over.
    intent.putExtra("function_code", 2070);
    Matrix.execute(this, intent, null);
    finish();
  }
}
