/*
 * Holds one localized value tagged by type, either a single text or a list of strings, and
 * toString renders it according to that tag.
 */
package com.go.flo.function.language;

import java.util.ArrayList;
import java.util.List;

public class LocalizedValue {
    private List<String> values;

    /**
     * The list is created on the first addValue, so a value that only ever holds text keeps it
     * null.
     */
    public void addValue(String value) {
        if (values == null) {
            values = new ArrayList<String>();
        }
        values.add(value);
    }

    @Override
    public String toString() {
        // When type is null, this falls back to Object's toString.
        if (type == ValueType.STRING) {
            return text;
        } else if (type == ValueType.STRING_ARRAY) {
            return String.valueOf(values);
        } else {
            return super.toString();
        }
    }


    public enum ValueType {
        STRING, STRING_ARRAY
    }

    /**
     * Returns null, never an empty array, when no values were added.
     */
    public String[] getValues() {
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values.toArray(new String[values.size()]);
    }

    public ValueType type;
    public String text;

}
