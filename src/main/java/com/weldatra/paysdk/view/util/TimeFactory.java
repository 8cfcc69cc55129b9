package com.weldatra.paysdk.view.util;

import android.os.Handler;
import android.os.Looper;

import com.weldatra.paysdk.observer.SecondsObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Countdowns, one per id (1 = the SMS code button). start(seconds) tells the observers the
 * seconds left as text at once and then each second, ending with "0"; cancel() stops it and tells
 * "0". Observers are told on the main thread.
 */
public class TimeFactory {
	private static final Map<Integer, TimeFactory> factories = new HashMap<Integer, TimeFactory>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TimeChange timeChange = new TimeChange();
	private int seconds;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			seconds--;
			timeChange.notifyObservers(String.valueOf(seconds));
			if (seconds > 0) {
				handler.postDelayed(tick, 1000);
			}
		}
	};

	public static synchronized TimeFactory creator(int id) {
		TimeFactory factory = factories.get(id);
		if (factory == null) {
			factory = new TimeFactory();
			factories.put(id, factory);
		}
		return factory;
	}

	public TimeChange getTimeChange() {
		return timeChange;
	}

	public void start(final int seconds) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.removeCallbacks(tick);
				TimeFactory.this.seconds = seconds;
				timeChange.notifyObservers(String.valueOf(seconds));
				if (seconds > 0) {
					handler.postDelayed(tick, 1000);
				}
			}
		});
	}

	public void cancel() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.removeCallbacks(tick);
				seconds = 0;
				timeChange.notifyObservers("0");
			}
		});
	}

	/**
	 * The observers of one countdown. They are held weakly: the dialogs that add themselves never
	 * leave.
	 */
	public static class TimeChange {
		private final List<WeakReference<SecondsObserver>> observers = new ArrayList<WeakReference<SecondsObserver>>();

		public synchronized void addObserver(SecondsObserver observer) {
			observers.add(new WeakReference<SecondsObserver>(observer));
		}

		private synchronized void notifyObservers(String seconds) {
			for (int i = observers.size() - 1; i >= 0; i--) {
				SecondsObserver observer = observers.get(i).get();
				if (observer == null) {
					observers.remove(i);
				} else {
					observer.updateSeconds(seconds);
				}
			}
		}
	}
}
