/*
 * Holds one channel's rule for forcing the Xiao Y pay: the time windows in which it applies and
 * the locations it skips.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * One entry of the "force_use_xiaoy" online parameter: for its channel, the time areas in which
 * the Xiao Y pay is forced and the locations (out) where it is not.
 */
public class ChannelPayInfo {
    private String channel;
    private List<TimeareaBean> timearea;
    /**
     * A location listed in out is excluded even inside a listed time area.
     */
    private List<String> out;

    public String getChannel() {
        return channel;
    }

    public List<TimeareaBean> getTimearea() {
        return timearea;
    }

    public List<String> getOut() {
        return out;
    }

    /**
     * One time area, start and end as "HH:mm".
     */
    public static class TimeareaBean {
        /**
         * Plain strings in "HH:mm" form, which nothing here checks or parses.
         */
        private String start;
        private String end;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
