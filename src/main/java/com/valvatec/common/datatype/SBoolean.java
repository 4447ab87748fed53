/*
 * A Boolean setting kept in SafeDB under key; save writes the value, and load reads it back with
 * the current value as the default.
 */
package com.valvatec.common.datatype;

import com.valvatec.common.SafeDB;

public class SBoolean extends SDataType<Boolean> {
    public SBoolean(String key, boolean value) {
        super(key, value);
    }

    @Override
    protected void save() {
        SafeDB.getInstance().putBoolean(this.key, this.value);
    }

    @Override
    protected void load() {
        this.value = SafeDB.getInstance().getBoolean(this.key, this.value);
    }
}
