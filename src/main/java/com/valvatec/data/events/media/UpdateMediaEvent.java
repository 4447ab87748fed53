package com.valvatec.data.events.media;

/**
 * Progress of a hide or restore job: current of total files, in the refreshing phase or not.
 */
public class UpdateMediaEvent {
    public final int current;
    public final int total;
    public final boolean refreshing;

    public UpdateMediaEvent(int current, int total, boolean refreshing) {
        this.current = current;
        this.total = total;
        this.refreshing = refreshing;
    }
}
