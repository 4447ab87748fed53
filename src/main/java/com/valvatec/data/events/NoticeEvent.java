package com.valvatec.data.events;

/**
 * Posted on "_no_fcc_" when the chosen fake cover changes.
 */
public class NoticeEvent {
}
