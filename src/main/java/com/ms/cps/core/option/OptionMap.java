package com.ms.cps.core.option;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of any type under int keys, such as the AdRequestOptionConstant keys.
 */
public class OptionMap {
    private final Map<Integer, Object> values = new HashMap<>();

    private OptionMap() {
    }

    public static OptionMap create() {
        return new OptionMap();
    }

    public void put(int key, Object value) {
        values.put(key, value);
    }

    public Object get(int key) {
        return values.get(key);
    }

    public boolean contains(int key) {
        return values.containsKey(key);
    }

    /**
     * Copies every entry of other; its values replace those under the same keys.
     */
    public void putAll(OptionMap other) {
        values.putAll(other.values);
    }
}
