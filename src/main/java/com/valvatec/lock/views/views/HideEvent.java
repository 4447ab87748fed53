package com.valvatec.lock.views.views;

/**
 * Asks the lock overlay to take itself off the screen.
 */
public class HideEvent {
}
