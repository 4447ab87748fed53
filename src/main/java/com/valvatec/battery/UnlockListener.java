package com.valvatec.battery;

/**
 * Told when the user slides the charging screen away.
 */
public interface UnlockListener {
    void removeOverlay();
}
