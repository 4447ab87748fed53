/*
 * Receives each legacy history record, then onEnd once, even after a read failure.
 */
package com.valvatec.lock.legacy;

interface WalkHistory {
    void onEntry(int type, String pkg);
    void onEnd();
}
