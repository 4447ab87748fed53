/*
 * The int form of SBoolean: save writes the value to SafeDB under key, and load reads it with the
 * current value as default.
 */
package com.valvatec.common.datatype;

import com.valvatec.common.SafeDB;

public class SInt extends SDataType<Integer> {
    public SInt(String key, int value) {
        super(key, value);
    }

    @Override
    protected void save() {
        SafeDB.getInstance().putInt(this.key, this.value);
    }

    @Override
    protected void load() {
        this.value = SafeDB.getInstance().getInt(this.key, this.value);
    }
}
