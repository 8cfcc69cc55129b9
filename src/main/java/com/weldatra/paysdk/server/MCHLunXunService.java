/*
 * Runs a background poll against the server while the game has open activities, and acts on each
 * reply. A forced-logout code shows a blocking dialog whose button ends the process, and the
 * message and no-message codes take the server's interval and queue the next poll.
 * startLoopService and quitLoopService control the service through a repeating alarm, and
 * onStartCommand takes a wake lock and starts the loop. State is shared through static fields: the
 * context, the interval, the test flag, the logout mode and the running flag. When the service is
 * destroyed, it starts MCHLunXunService2 and passes it the same static context.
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
 * Polls the server on a timer while the game has open activities. A repeating alarm restarts this
 * service. Each start or reply (which sets the next interval) queues a delayed poll unless one is
 * already queued, so only one chain of polls runs.
 */
public class MCHLunXunService extends Service {
	/**
	 * Set on every intent that startLoopService and quitLoopService build. Both use the same
	 * action, class and request code 1, so the PendingIntent passed to cancel matches the one used
	 * to set the alarm.
	 */
	public static final String ACTION = "com.weldatra.paysdk.server.MCHLunXunServer";
	private LunXunHandler lunXunHandler;
	private PowerManager.WakeLock mWakeLock;
	
	/**
	 * Set false whenever a logout dialog appears or is confirmed, together with stopping
	 * MCHFloatService.
	 */
	public static boolean isFloat = true;
	/**
	 * Read by the toasts, by showDialog, by the poll request and by the wake lock in
	 * onStartCommand, so it has to be set before the service starts. showDialogAuto overwrites it
	 * with the application context.
	 */
	public static Context context;
	
	/**
	 * Selects how a 300 reply is handled. With 0, the non-main activities are finished and then
	 * showDialog runs; with 1, showDialogAuto runs. Any other value shows nothing, and in every
	 * case no further poll is queued from that reply.
	 */
	public static int xiaXianMode = 0;
	/**
	 * When true, each reply shows a short toast naming its outcome; otherwise replies are handled
	 * silently.
	 */
	public static boolean isTest = false;
	
	public static int LOOP_INTERVAL_SECS = 15;
	/**
	 * Seconds between polls, overwritten by the server's time on each 301, 302 or 160 reply.
	 * startLoopService reads it only when it sets the alarm, so a later change does not alter an
	 * alarm already scheduled.
	 */
	public static int MLOOP_INTERVAL_SECS = 15;
		
	/**
	 * Set true by startLoop and false on destroy, on logout confirmation, or when no activity is
	 * left. onStartCommand reads it to pick its return value, and each queued poll reads it before
	 * sending.
	 */
	public static boolean isServiceRuning = false;
	/** A poll is queued and has not run yet. */
	private boolean isLoopQueued = false;
	
	
	
	/**
	 * Each new instance marks the service as not running until startLoop sets the flag again.
	 */
	public MCHLunXunService() {
		isServiceRuning = false;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Cancels any earlier alarm and stops the service first, then sets a repeating RTC_WAKEUP
	 * alarm that fires now and every MLOOP_INTERVAL_SECS seconds. For example, at the default of
	 * 15 the service is started every 15000 ms. A null context does nothing.
	 */
	public static void startLoopService(Context context) {
		if (null != context) {
			MCHLunXunService.quitLoopService(context);
			AlarmManager am = (AlarmManager) context.getApplicationContext()
					.getSystemService(Context.ALARM_SERVICE);  
			Intent i = new Intent(context.getApplicationContext(),
					MCHLunXunService.class);  
			i.setAction(MCHLunXunService.ACTION);  
			PendingIntent pi = PendingIntent.getService(context.getApplicationContext(), 1, i,
					PendingIntent.FLAG_UPDATE_CURRENT);  
			long firstime = System.currentTimeMillis();  
			am.setRepeating(AlarmManager.RTC_WAKEUP, firstime, MLOOP_INTERVAL_SECS * 1000, pi);  
		}  
	}

	/**
	 * Builds a PendingIntent equal to the one in startLoopService, so AlarmManager.cancel removes
	 * that alarm; it then stops the service.
	 */
	public static void quitLoopService(Context context) {
		if (null != context) {
			AlarmManager am = (AlarmManager) context.getApplicationContext()
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context.getApplicationContext(),
					MCHLunXunService.class);
			i.setAction(MCHLunXunService.ACTION);
			PendingIntent pi = PendingIntent.getService(context.getApplicationContext(), 1, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(pi);
			context.stopService(i);
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, so the handler binds to the main looper, and both
		// handleMessage and the delayed polls run there.
		lunXunHandler = new LunXunHandler(this);
	}

	
	/**
	 * This handler is the one passed to LunXunProcess.post. It reaches the service through a
	 * WeakReference.
	 */
	class LunXunHandler extends Handler {
		WeakReference<Service> mWeakReference;

		public LunXunHandler(Service service) {
			mWeakReference = new WeakReference<Service>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final MCHLunXunService service = (MCHLunXunService) mWeakReference.get();
			// Checked before the message is read. With no activities open, the service stops
			// itself and clears the flag, and the chain of polls ends because startLoop is not
			// called.
			int actvityNum = ActivityManager.getInstance().getActivityNumber();
			if (actvityNum == 0) {
				service.stopSelf();
				MCHLunXunService.isServiceRuning = false;
				return;
			}
			switch (msg.what) {
			// 轮询结果
			case 153:
                {
                    LunXunInfo lunXunInfo = (LunXunInfo) msg.obj;
                    if(lunXunInfo.getStatusCode().equals("300")){
                        //下线
                    	String message = lunXunInfo.getMessage();
                    	if(xiaXianMode == 0) {
                    		ActivityManager.getInstance().finishActivityNoMain();
                    		service.showDialog(message);
                    	} else if (xiaXianMode == 1) {
                    		service.showDialogAuto(message);
                    	}
                    	
                    } else {
                    	if(lunXunInfo.getStatusCode().equals("301")){
                    		//有消息
                    		if(MCHLunXunService.isTest) {
                            	Toast.makeText(context,"有消息",Toast.LENGTH_SHORT).show();
                    		}
                    		
                    	} else if (lunXunInfo.getStatusCode().equals("302")){
                    		//无消息
                    		if(MCHLunXunService.isTest) {
                            	Toast.makeText(context,"无消息:" + UserSession.getInstance().getAccount(),Toast.LENGTH_SHORT).show();
                    		}
                    	} else {
                    		if(MCHLunXunService.isTest) {
                        		Toast.makeText(context,"轮询-未知错误",Toast.LENGTH_SHORT).show();
                    		}
                    		// Any other code leaves the switch before the interval update, so no
                    		// poll is queued from this reply; polling resumes only when the alarm
                    		// starts the service again.
                    		break;
                    	}

                        //变更轮询间隔
                        MCHLunXunService.MLOOP_INTERVAL_SECS = lunXunInfo.getTime();
                        //循环请求
                        service.startLoop();
                    }
                }
                break;
            // 轮询请求失败
            case 160:
                // With a LunXunInfo, the server's time still sets the interval. Otherwise obj is
                // cast to a String message and the interval falls back to 60 seconds, one poll
                // every 60000 ms. Either path queues another poll.
                if (msg.obj instanceof LunXunInfo) {
                    LunXunInfo lunXunInfo = (LunXunInfo) msg.obj;
                    if(MCHLunXunService.isTest) {
                    	Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
                    }
                    MCHLunXunService.MLOOP_INTERVAL_SECS = lunXunInfo.getTime();

                    //循环请求
                    service.startLoop();
                } else {
                	//错误提示
                	if(MCHLunXunService.isTest) {
                		Toast.makeText(MCHLunXunService.this.getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
                	}
                	MCHLunXunService.MLOOP_INTERVAL_SECS = 60;
                	//循环请求
                	service.startLoop();
                }
                break;
			}

		}
	}
	
	@SuppressWarnings("resource")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A non-empty token holds a wake lock, and the return value depends on whether a loop is
		// already running. Every path makes sure that a poll is queued.
		if(!SdkConfig.getInstance().getToken().equals("")) {
			// The lock is created once and kept until onDestroy releases it, so repeated starts
			// from the alarm do not take another.
			acquireWakeLock(context);
					// START_STICKY asks the system to recreate the service if it is killed; an
					// already running loop returns START_NOT_STICKY.
					if(isServiceRuning) {
						startLoop();
						return START_NOT_STICKY;
					} else {
						startLoop();	
						return START_STICKY;
					}
		}
		
		// With an empty token, no wake lock is taken, but polling still starts.
		startLoop();	
		return START_STICKY;
	}

	/**
	 * After 500 ms, stops MCHFloatService and shows a non-cancelable dialog built on the
	 * application context. Unlike mode 0, no activities are finished before it appears. Its button
	 * stops both services, finishes all activities and calls System.exit(0).
	 */
	private void showDialogAuto(String message) {
		ActivityManager.getInstance().setDanQianActivity();
		
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
        	public void run() {
        		isFloat = false;
        		Intent intent = new Intent(MCHLunXunService.this.getApplicationContext(), MCHFloatService.class);
    			MCHLunXunService.this.getApplicationContext().stopService(intent);
    			
    			context = MCHLunXunService.this.getApplicationContext();
    			AlertDialog.Builder builder = new AlertDialog.Builder(MCHLunXunService.this.getApplicationContext());
    			LayoutInflater inflater = LayoutInflater.from(MCHLunXunService.this.getApplication());
    			View layout = inflater.inflate(MCHInflaterUtils.getLayout(MCHLunXunService.this.getApplicationContext(), "dialog_mch_user_lunxun_xiaxian") , null);
    			Button confirm = (Button) layout.findViewById(MCHInflaterUtils.getControl(MCHLunXunService.this.getApplicationContext(), "qw_user_xiaxian_quedin"));
    			confirm.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					isFloat = false;
    					Intent intent = new Intent(MCHLunXunService.this.getApplicationContext(), MCHFloatService.class);
    	    			MCHLunXunService.this.getApplicationContext().stopService(intent);
    	    			MCHLunXunService.this.stopSelf();
    	    			MCHLunXunService.isServiceRuning = false;
    	    			ActivityManager.getInstance().finishAllActivity();
    	    			System.exit(0);
    				}
    			});
    			TextView txt = (TextView)layout.findViewById(MCHInflaterUtils.getControl(MCHLunXunService.this.getApplicationContext(), "qw_user_xiaxian_content"));
    			txt.setText(message);
    			AlertDialog dialog = builder.create();
    			// A dialog on the application context has no activity window token, so it is given
    			// the system-alert window type to be shown from a service.
    			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    			dialog.setCancelable(false);
    			dialog.show();
    			// The layout is set after show, once the dialog's window exists.
    			dialog.getWindow().setContentView(layout);
		        dialog.getWindow().getAttributes();
			}
		}, 500);
	}
	

	

	
	/**
	 * After 500 ms, stops MCHFloatService and shows a full-screen, non-cancelable dialog on the
	 * static context rather than the service's own. Its button finishes all activities and calls
	 * System.exit(0).
	 */
	private void showDialog(String message) {
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
        	public void run() {
        		Intent intent = new Intent(context, MCHFloatService.class);
    			context.stopService(intent);
    			isFloat = false;
    			
        		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    		AlertDialog dialog = builder.create();
	    		// Window features must be requested before the dialog's content is created, which
	    		// is why this call precedes show.
	    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		dialog.setCancelable(false);
	            dialog.show();
	            Window window = dialog.getWindow();
	            // Zero padding here, plus the MATCH_PARENT attributes below, stretch the dialog
	            // across the whole screen.
	            window.getDecorView().setPadding(0, 0, 0, 0);
	            window.setGravity(Gravity.CENTER);
	            window.setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_user_lunxun_xiaxian"));
	            
	            View view = window.getDecorView();
    			Button confirm = (Button) view.findViewById(MCHInflaterUtils.getControl(context, "qw_user_xiaxian_quedin"));
    			confirm.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					isFloat = false;
    					MCHLunXunService.this.stopSelf();
    					MCHLunXunService.isServiceRuning = false;
    					ActivityManager.getInstance().finishAllActivity();
    					System.exit(0);
    				}
    			});
    			TextView txt = (TextView) view.findViewById(MCHInflaterUtils.getControl(context, "qw_user_xiaxian_content"));
    			txt.setText(message);
    			WindowManager.LayoutParams lp = window.getAttributes();
    			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    			window.setAttributes(lp);
	    		
			}
		}, 500);
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the wake lock and clears the flag, then starts MCHLunXunService2. Stopping this
        // service, including through quitLoopService, therefore starts that other service.
        releaseWakeLock();
        isServiceRuning = false;
        Intent service = new Intent(this.getApplicationContext(), MCHLunXunService2.class);
        MCHLunXunService2.context = context;
        this.getApplicationContext().startService(service);
    }
	/**
	 * Marks the loop as running, then queues at most one delayed poll. isLoopQueued stays true
	 * until the runnable fires, so calls made in the meantime return early. For example, at 15
	 * seconds the poll runs 15000 ms later.
	 */
	private void startLoop() {
		MCHLunXunService.isServiceRuning = true;
		
		if (isLoopQueued) {
			return;
		}
		isLoopQueued = true;
		lunXunHandler.postDelayed(new Runnable() {  
            @Override  
            public void run() {  
                // Cleared before the request starts, so the reply it produces can queue the next
                // poll.
                isLoopQueued = false;
                new Thread() {  
                    @Override
					public void run() {
                    		// Checked on the worker thread at send time, so a stop between
                    		// queueing and firing skips the request.
                    		if(MCHLunXunService.isServiceRuning) {
								LunXunProcess process = new LunXunProcess();
								process.setContext(MCHLunXunService.context);
								process.post(lunXunHandler);
						}
                    }  
                }.start();  
            }  
        }, MCHLunXunService.MLOOP_INTERVAL_SECS * 1000);

	}
	
	/**
	 * Creates and acquires a partial wake lock only while none is held; later calls do nothing
	 * until releaseWakeLock clears the field.
	 */
	public void acquireWakeLock(Context context) {
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WakeLock");
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }


    /**
     * Nulling the field lets a later start acquire a fresh lock.
     */
    public void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
