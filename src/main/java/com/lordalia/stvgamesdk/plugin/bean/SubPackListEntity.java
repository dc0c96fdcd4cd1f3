/*
 * Describes one sub package from the resource list. Its ResListsEntity items are the files to
 * fetch, and downloadedSize is the one counter with a setter, so it changes as downloads progress.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.LinkedList;

/**
 * One sub package of the resources: the space it needs (minSpace, in M), its resource files,
 * and the size already downloaded.
 */
public class SubPackListEntity {
    private int id;
    private int minSpace;
    /**
     * The count as sent, kept apart from resLists; nothing here checks that the two agree.
     */
    private int resNum;
    private int downloadedSize;
    /**
     * Declared as a LinkedList rather than a List, so callers get queue operations on the file
     * list.
     */
    private LinkedList<ResListsEntity> resLists;

    public int getId() {
        return id;
    }

    public int getMinSpace() {
        return minSpace;
    }

    public int getResNum() {
        return resNum;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public LinkedList<ResListsEntity> getResLists() {
        return resLists;
    }

    @Override
    public String toString() {
        return "SubPackListEntity{" +
                "id=" + id +
                ", minSpace=" + minSpace +
                ", resNum=" + resNum +
                ", downloadedSize=" + downloadedSize +
                ", resLists=" + resLists +
                '}';
    }
}
