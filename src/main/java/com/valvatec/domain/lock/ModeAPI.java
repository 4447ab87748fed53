package com.valvatec.domain.lock;

import android.content.Context;

import com.valvatec.common.datatype.SString;
import com.valvatec.data.Configure;
import com.valvatec.data.events.lock.GetModesEvent;
import com.valvatec.data.lock.ModeEntity;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * The lock modes kept in Configure.modeDir, and the active one (the one whose apps are locked).
 */
public class ModeAPI {
    private static final ModeAPI instance = new ModeAPI();
    private final ArrayList<ModeEntity> modes = new ArrayList<>();
    private ModeEntity activeMode;
    private SString activeName;

    public static ModeAPI getInstance() {
        return instance;
    }

    /**
     * Loads the stored modes; without any, the active mode starts empty under "Default".
     */
    public void init(Context context) {
        modes.clear();
        activeName = new SString("_a_mode_", "Default");
        String[] files = new File(Configure.modeDir).list();
        if (files != null) {
            for (String file : files) {
                if (!file.endsWith(".bak")) {
                    modes.add(ModeEntity.load(file));
                }
            }
        }
        activeMode = find(activeName.getValue());
        if (activeMode == null) {
            activeMode = new ModeEntity(activeName.getValue());
            addMode(activeMode);
        }
    }

    private ModeEntity find(String name) {
        for (ModeEntity mode : modes) {
            if (mode.name.equals(name)) {
                return mode;
            }
        }
        return null;
    }

    public ModeEntity getActiveMode() {
        return activeMode;
    }

    public void loadModes() {
        EventBus.getDefault().post(new GetModesEvent(activeMode, new ArrayList<>(modes)), "_g_m_e_");
    }

    /**
     * Stores the mode, replacing a stored one of the same name.
     */
    public void addMode(ModeEntity mode) {
        ModeEntity old = find(mode.name);
        if (old != null) {
            modes.remove(old);
        }
        modes.add(mode);
        if (old == activeMode) {
            activeMode = mode;
        }
        mode.save();
    }

    /**
     * Makes the stored mode of the same name the active one; an unknown name changes nothing.
     */
    public void setActiveMode(ModeEntity mode) {
        ModeEntity stored = find(mode.name);
        if (stored != null) {
            activeMode = stored;
            activeName.setValue(stored.name);
        }
    }
}
