package be.dradenia.ledc.core.dataset;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values by attribute, in insertion order. Equal when the values are equal.
 */
public class DataObject {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String attribute) {
        return values.get(attribute);
    }

    public DataObject set(String attribute, Object value) {
        values.put(attribute, value);
        return this;
    }

    /**
     * Adds all values of the other object to this one.
     */
    public DataObject concat(DataObject other) {
        values.putAll(other.values);
        return this;
    }

    public Long getLong(String attribute) {
        return (Long) values.get(attribute);
    }

    public Double getDouble(String attribute) {
        return (Double) values.get(attribute);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataObject && values.equals(((DataObject) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
