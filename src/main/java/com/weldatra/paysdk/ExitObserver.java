package com.weldatra.paysdk;

/**
 * The game's exit listener as the SDK holds it.
 */
public interface ExitObserver {
}
