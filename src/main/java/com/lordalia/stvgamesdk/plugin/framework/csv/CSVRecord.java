/*
 * A thin wrapper over the value array the parser builds; the constructor keeps the array as given
 * and does not copy it.
 */
package com.lordalia.stvgamesdk.plugin.framework.csv;

import java.util.Arrays;

/**
 * One record (row) of a CSV text: its values by column index.
 */
public final class CSVRecord {

    private final String[] values;

    CSVRecord(String[] values) {
        this.values = values;
    }

    /**
     * The value of the column at the index (from 0).
     */
    public String get(int i) {
        // An index outside 0 to size() - 1 throws ArrayIndexOutOfBoundsException.
        return values[i];
    }

    /**
     * The number of values in this record.
     */
    public int size() {
        return values.length;
    }

    @Override
    public String toString() {
        return "CSVRecord " + Arrays.toString(values);
    }
}
