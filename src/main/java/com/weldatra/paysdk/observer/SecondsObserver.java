package com.weldatra.paysdk.observer;

/**
 * Told each tick of a countdown, as text; "0" ends it.
 */
public interface SecondsObserver {
	void updateSeconds(String seconds);
}
