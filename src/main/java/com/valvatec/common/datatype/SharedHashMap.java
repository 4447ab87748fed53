package com.valvatec.common.datatype;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A map that remembers whether it changed since it was last saved; safe to iterate while written.
 */
public class SharedHashMap extends ConcurrentHashMap<String, Object> {
    private volatile boolean dirty;

    @Override
    public Object put(String key, Object value) {
        dirty = true;
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ?> map) {
        dirty = true;
        super.putAll(map);
    }

    @Override
    public Object remove(Object key) {
        dirty = true;
        return super.remove(key);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }
}
