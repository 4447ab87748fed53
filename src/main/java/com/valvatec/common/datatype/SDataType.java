package com.valvatec.common.datatype;

public abstract class SDataType {
    protected String key;
    protected Object value;

    protected abstract void save();

    protected abstract void load();

    public SDataType(String key, Object value) {
        this.value = value;
        this.key = key;
        this.load();
    }

    public final Object getValue() {
        return this.value;
    }

    public final void setValue(Object value) {
        this.value = value;
        this.save();
    }

    public final Object getCurrentValue() {
        return this.value;
    }

    public final void replaceValue(Object value) {
        this.value = value;
        this.save();
    }

    public final Object getStoredValue() {
        return this.value;
    }
}
