package com.valvatec.data.events.lock;

/**
 * Posted by the lock screens when the right secret (success) is entered, or when the lock is
 * left without it.
 */
public class UnlockEvent {
    public final boolean success;

    public UnlockEvent(boolean success) {
        this.success = success;
    }
}
