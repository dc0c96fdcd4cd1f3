/*
 * Bounded map built on LinkedHashMap's access order and its removeEldestEntry hook. Reads and
 * writes move an entry to the tail, and each insert may drop the head.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxCapacity entries in access order and drops the least recently
 * used one when a put goes over. Serializable (as LinkedHashMap is), so it can be saved to a
 * file.
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    private final int maxCapacity;

    public LRULinkedHashMap(int maxCapacity) {
        // The third argument, true, selects access order: get moves the entry to the end, so the
        // head is always the least recently used entry.
        super(16, 0.75f, true);
        this.maxCapacity = maxCapacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // put calls this after inserting. With maxCapacity 3, the fourth distinct key makes the
        // size 4, which is more than 3, so the head entry is evicted.
        return size() > maxCapacity;
    }
}
