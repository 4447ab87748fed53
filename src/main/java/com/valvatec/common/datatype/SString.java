/*
 * Keyed string backed by SafeDB: load replaces the default with the stored string when the key
 * exists, and save goes through putString's delayed write.
 */
package com.valvatec.common.datatype;

import com.valvatec.common.SafeDB;

public class SString extends SDataType<String> {
    public SString(String key, String value) {
        super(key, value);
    }

    @Override
    protected void save() {
        SafeDB.getInstance().putString(this.key, this.value);
    }

    @Override
    protected void load() {
        this.value = SafeDB.getInstance().getString(this.key, this.value);
    }

    /**
     * Two nulls are equal; a null and a non-null are not.
     */
    public final boolean valueEquals(String other) {
        return this.value == null ? other == null : other != null && this.value.equals(other);
    }
}
