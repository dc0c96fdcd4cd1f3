/*
 * Comparator that sorts MainConfig entries in ascending order of getNumber. Integer.compare avoids
 * the overflow a subtraction could hit with large or negative numbers.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import com.lordalia.stvgamesdk.plugin.bean.MainConfig;

import java.util.Comparator;

/**
 * Orders the side menu items by their number (the template rank), lowest first.
 */
public class MainConfigComparator implements Comparator<MainConfig> {

    @Override
    public int compare(MainConfig o1, MainConfig o2) {
        return Integer.compare(o1.getNumber(), o2.getNumber());
    }
}
