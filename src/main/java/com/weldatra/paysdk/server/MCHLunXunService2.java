/*
 * Polls a server on a delay and reacts to each reply. startLoopService arms a repeating
 * AlarmManager alarm that sends start commands to this service, and each onStartCommand calls
 * startLoop. startLoop queues one delayed runnable on LunXunHandler, which starts a thread that
 * runs LunXunProcess.post with the handler, and handleMessage then either shows a blocking offline
 * dialog whose button ends the process or queues the next poll. The static context, the interval
 * and the running flag are shared by the handler, the dialogs and MCHLunXunService, which
 * onDestroy starts.
 */
package com.weldatra.paysdk.server;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.activity.ActivityManager;
import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.LunXunInfo;
import com.weldatra.paysdk.http.process.LunXunProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.lang.ref.WeakReference;

/**
 * 用户轮询服务
 */
public class MCHLunXunService2 extends Service {
    /**
     * Set on the intents in both startLoopService and quitLoopService. For cancel to find the
     * alarm, the two PendingIntents must match: same component, same action and request code 1.
     */
    public static final String ACTION = "com.weldatra.paysdk.server.MCHLunXunServer2";
    /**
     * Shared static context, set from outside and in showDialogAuto. LunXunProcess, the toasts,
     * showDialog and the wake lock in onStartCommand all read it, and onDestroy hands it to
     * MCHLunXunService.
     */
    public static Context context;

    public MCHLunXunService2() {
        // Every new instance clears the static flag, so a fresh service counts as not running
        // until startLoop sets it.
        isServiceRuning = false;
    }

    //是否显示测试提示信息
    public static boolean isTest = false;
    public static int LOOP_INTERVAL_SECS = 15;//单位:秒
    /**
     * Seconds before each poll, and also the alarm repeat period when startLoopService runs.
     * handleMessage overwrites it from each reply, or with 60 after a failure that carries no
     * LunXunInfo, so the 15 holds only until the first reply.
     */
    public static int MLOOP_INTERVAL_SECS = 15;//单位:秒
    /**
     * Static, so it is shared across instances and with the handler. startLoop sets it; onDestroy
     * and the stop paths clear it. The worker thread checks it before sending, so clearing it
     * drops a poll that is already queued.
     */
    public static boolean isServiceRuning = false;
    /** A poll is queued and has not run yet; startLoop then adds no second chain. */
    private boolean isLoopQueued = false;

    private LunXunHandler lunXunHandler;
    private PowerManager.WakeLock mWakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused.
        return null;
    }

    public static void startLoopService(Context context) {
        if (context != null) {
            // Cancels any earlier alarm and stops the service first, so repeated calls leave a
            // single alarm.
            quitLoopService(context);
            AlarmManager am = (AlarmManager) context.getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context.getApplicationContext(),
                    com.weldatra.paysdk.server.MCHLunXunService2.class);
            intent.setAction(com.weldatra.paysdk.server.MCHLunXunService2.ACTION);
            PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP with a start time of now fires at once and then every MLOOP_INTERVAL_SECS
            // * 1000 ms, e.g. 15 * 1000 = 15000 ms, waking the device each time. Each firing
            // delivers a start command to this service.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), MLOOP_INTERVAL_SECS * 1000, pendingIntent);
        }
    }

    public static void quitLoopService(Context context) {
        if (context != null) {
            AlarmManager am = (AlarmManager) context.getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context.getApplicationContext(),
                    com.weldatra.paysdk.server.MCHLunXunService2.class);
            intent.setAction(com.weldatra.paysdk.server.MCHLunXunService2.ACTION);
            PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pendingIntent); // 取消警报
            // Stopping the service runs onDestroy, which starts MCHLunXunService.
            context.stopService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the service's main thread, so the poll runnables and handleMessage run there,
        // while each request runs on its own thread.
        lunXunHandler = new LunXunHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed. It drops to
        // START_NOT_STICKY only when a token is set and the loop was already running.
        int ret = Service.START_STICKY;
        // The wake lock is taken only when the token is non-empty. Every branch calls startLoop,
        // and its queued flag keeps the repeating alarm from stacking polls.
        if (!SdkConfig.getInstance().getToken().equals("")) {
            //初始化电源锁
            acquireWakeLock(context);
            if (isServiceRuning) {
                ret = Service.START_NOT_STICKY;
                startLoop();
            } else {
                startLoop();
            }
        } else {
            //未登录直接启动轮询
            startLoop();
        }

        return ret;
    }

    /**
     * 展示下线提示弹窗，点击确定按钮退出应用
     */
    private void showDialogAuto(final String msg) {
        ActivityManager.getInstance().setDanQianActivity();
        // Binds to the calling thread's looper, which is the main thread when called from
        // handleMessage. The dialog is built there 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the floating state and stops MCHFloatService before the dialog appears.
                MCHLunXunService.isFloat = false;
                Intent intent = new Intent(getApplicationContext(), MCHFloatService.class);
                getApplicationContext().stopService(intent);
                context = getApplicationContext();
                // The builder uses the application context, so the window is given the system
                // alert type below, letting it show without an activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                LayoutInflater inflater = LayoutInflater.from(getApplication());
                View vDialog = inflater.inflate(MCHInflaterUtils.getLayout(getApplicationContext(), "dialog_mch_user_lunxun_xiaxian"), null);
                Button btn_quedin = (Button) vDialog.findViewById(MCHInflaterUtils.getControl(getApplicationContext(), "qw_user_xiaxian_quedin"));
                btn_quedin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MCHLunXunService.isFloat = false;
                        Intent intent = new Intent(getApplicationContext(), MCHFloatService.class);
                        getApplicationContext().stopService(intent);
                        stopSelf();
                        isServiceRuning = false;
                        // Every tracked activity is finished before System.exit ends the whole
                        // process.
                        ActivityManager.getInstance().finishAllActivity();
                        System.exit(0);
                    }
                });
                TextView tvContent = (TextView) vDialog.findViewById(MCHInflaterUtils.getControl(getApplicationContext(), "qw_user_xiaxian_content"));
                tvContent.setText(msg);
                AlertDialog dialog = builder.create();
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.setCancelable(false);
                dialog.show();
                // The inflated layout is set as the window content after show(), replacing the
                // builder's default content.
                dialog.getWindow().setContentView(vDialog);
                dialog.getWindow().getAttributes();
            }
        }, 500);
    }

    private void showDialog(final String msg) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MCHFloatService.class);
                context.stopService(intent);
                MCHLunXunService.isFloat = false;
                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                // A window feature must be requested before content is set, so this comes before
                // show and setContentView.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setCancelable(false);
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.CENTER);
                //布局内容
                window.setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_user_lunxun_xiaxian"));
                View decorView = window.getDecorView();
                Button btn_quedin = (Button) decorView.findViewById(MCHInflaterUtils.getControl(context, "qw_user_xiaxian_quedin"));
                btn_quedin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MCHLunXunService.isFloat = false;
                        stopSelf();
                        isServiceRuning = false;
                        ActivityManager.getInstance().finishAllActivity();
                        System.exit(0);
                    }
                });
                TextView tvContent = (TextView) decorView.findViewById(MCHInflaterUtils.getControl(context, "qw_user_xiaxian_content"));
                tvContent.setText(msg);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                lp.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                // MATCH_PARENT for both width and height, together with the zero decor padding set
                // above, makes the dialog fill the screen.
                window.setAttributes(lp);
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the wake lock and clears the running flag, so a queued poll's thread skips its
        // request. It then starts MCHLunXunService with the shared context.
        releaseWakeLock();
        isServiceRuning = false;
        Intent lunxunIntent = new Intent(getApplicationContext(),
                MCHLunXunService.class);
        MCHLunXunService.context = MCHLunXunService2.context;
        getApplicationContext().startService(lunxunIntent);
    }

    /**
     * 开启事件轮询
     */
    private void startLoop() {
        // Set even when a poll is already queued, so every start command restores the running
        // state.
        isServiceRuning = true;
        if (isLoopQueued) {
            return;
        }
        isLoopQueued = true;
        // Only one delayed poll can be pending. The runnable clears the flag before starting its
        // thread, so the reply's own startLoop call can queue the next poll. Alarm commands that
        // arrive every 15 s while a poll is pending return at the check above.
        lunXunHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoopQueued = false;
                // The request runs off the main thread. LunXunProcess.post is given lunXunHandler,
                // and handleMessage reacts to messages 153 and 160.
                new Thread() {
                    @Override
                    public void run() {
                        // Rechecked on the worker thread, so a poll queued before a stop sends
                        // nothing.
                        if (isServiceRuning) {
                            LunXunProcess lunXunProcess = new LunXunProcess();
                            lunXunProcess.setContext(MCHLunXunService2.context);
                            lunXunProcess.post(lunXunHandler);
                        }
                    }
                }.start();
            }
        }, MLOOP_INTERVAL_SECS * 1000);
    }

    /**
     * 初始化电源锁
     *
     * @param context
     */
    public void acquireWakeLock(Context context) {
        // At most one lock exists per instance, and later calls do nothing until releaseWakeLock
        // sets it back to null. PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn
        // off, and the lock is held with no timeout.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WakeLock");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    /**
     * 释放电源锁
     */
    public void releaseWakeLock() {
        // The null check makes a repeated release, or a release with no lock taken, do nothing.
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    //声明一个handler内部类
    class LunXunHandler extends Handler {
        //持有Service的弱引用,GC时可被回收.
        WeakReference<Service> mWeakReference;

        public LunXunHandler(Service service) {
            mWeakReference = new WeakReference<Service>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MCHLunXunService2 service = (MCHLunXunService2) mWeakReference.get();
            // With no tracked activities left, the service stops and the flag drops. No further
            // poll is queued, so the chain ends here.
            if (ActivityManager.getInstance().getActivityNumber() == 0) {
                service.stopSelf();
                isServiceRuning = false;
            } else {
                switch (msg.what) {
                    // 153 means a reply arrived. Code 300 shows the offline dialog and breaks
                    // without queuing another poll. Codes 301 and 302 only toast in test mode and
                    // then fall through to reschedule.
                    case 153:
                        LunXunInfo lunXunInfo = (LunXunInfo) msg.obj;
                        if (lunXunInfo.getStatusCode().equals("300")) {
                            String content = lunXunInfo.getMessage();
                            // MCHLunXunService.xiaXianMode picks the dialog. 0 first closes the
                            // non-main activities and uses showDialog; 1 uses showDialogAuto. Any
                            // other value shows nothing, and polling still stops.
                            if (MCHLunXunService.xiaXianMode == 0) {
                                ActivityManager.getInstance().finishActivityNoMain();
                                service.showDialog(content);
                            } else if (MCHLunXunService.xiaXianMode == 1) {
                                service.showDialogAuto(content);
                            }
                            break;
                        } else if (lunXunInfo.getStatusCode().equals("301")) {
                            if (isTest) {
                                Toast.makeText(context, "有消息", Toast.LENGTH_SHORT).show();
                            }
                        } else if (lunXunInfo.getStatusCode().equals("302")) {
                            if (isTest) {
                                Toast.makeText(context, "无消息:" + UserSession.getInstance().getAccount(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The reply's time becomes the next delay, e.g. a time of 30 queues the
                        // next poll 30000 ms later.
                        MLOOP_INTERVAL_SECS = lunXunInfo.getTime();
                        service.startLoop();
                        break;
                    // 160 means the request failed. If a LunXunInfo came with it, its time sets
                    // the next delay. Otherwise the object is read as a String message and the
                    // delay falls back to 60 s.
                    case 160:
                        if (msg.obj instanceof LunXunInfo) {
                            LunXunInfo lunXunInfo1 = (LunXunInfo) msg.obj;
                            if (isTest) {
                                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                            MLOOP_INTERVAL_SECS = lunXunInfo1.getTime();
                            service.startLoop();
                        } else {
                            if (isTest) {
                                Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                            }
                            MLOOP_INTERVAL_SECS = 60;
                            service.startLoop();
                        }
                        break;
                }
            }
        }
    }
}
