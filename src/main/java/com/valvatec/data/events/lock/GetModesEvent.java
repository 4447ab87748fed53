package com.valvatec.data.events.lock;

import com.valvatec.data.lock.ModeEntity;

import java.util.ArrayList;

/**
 * Posted on "_g_m_e_": every lock mode and the active one.
 */
public class GetModesEvent {
    public final ModeEntity currentMode;
    public final ArrayList modes;

    public GetModesEvent(ModeEntity currentMode, ArrayList modes) {
        this.currentMode = currentMode;
        this.modes = modes;
    }
}
