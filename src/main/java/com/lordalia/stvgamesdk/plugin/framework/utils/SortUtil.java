/*
 * Static sorting helper that orders a map's entries by their values through a caller-supplied
 * comparator. It returns them in an insertion-ordered LinkedHashMap and leaves the input map
 * unchanged.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorting helpers.
 */
public class SortUtil {

    private SortUtil() {
    }

    /**
     * A new map with the same entries, in the order the comparator puts their values (entries
     * with equal values keep their order).
     */
    public static <K, V> Map<K, V> sortMapByValue(Map<K, V> map, final Comparator<? super V> comparator) {
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        // Collections.sort is a stable merge sort, so entries with equal values keep the order the
        // source map's entrySet gave them.
        Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return comparator.compare(o1.getValue(), o2.getValue());
            }
        });
        // LinkedHashMap keeps insertion order: sorting {a=3, b=1, c=2} ascending gives b, c, a.
        Map<K, V> sorted = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
