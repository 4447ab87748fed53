/*
 * Holds one keyed value and leaves saving and loading to the subclass. The constructor sets the
 * default and then calls load, and both setters assign the value and then call save. All three
 * getters return the same field.
 */
package com.valvatec.common.datatype;

public abstract class SDataType<T> {
    protected String key;
    protected T value;

    protected abstract void save();

    protected abstract void load();

    /**
     * load runs from this constructor, before any subclass field initializers.
     */
    public SDataType(String key, T value) {
        this.value = value;
        this.key = key;
        this.load();
    }

    public final T getValue() {
        return this.value;
    }

    public final void setValue(T value) {
        this.value = value;
        this.save();
    }

    public final T getCurrentValue() {
        return this.value;
    }

    public final void replaceValue(T value) {
        this.value = value;
        this.save();
    }

    public final T getStoredValue() {
        return this.value;
    }
}
