package com.weldatra.paysdk.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HuaWeiUtil {
    /**
     * Opens the system manager's overlay settings by explicit component. NEW_TASK is set because
     * the context may not be an activity. A missing or refused page is only logged.
     */
    private static void goHuaWeiSetting(Context context) {
        try {
            Log.d("ym", "进入指定app悬浮窗管理页面失败,自动进入所有app悬浮窗管理页面");
            Intent intent = new Intent("com.example.activity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (SecurityException e) {
            Log.d("ym", "进入指定app悬浮窗管理页面失败");
        } catch (ActivityNotFoundException e) {
            Log.d("ym", "进入指定app悬浮窗管理页面失败");
        }
    }
}
