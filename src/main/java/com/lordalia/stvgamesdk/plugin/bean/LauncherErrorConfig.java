/*
 * Holds five read-only int limits. Unset ints default to 0, so a field missing from the reply
 * falls back to the local default, following the rule in the class comment.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Server limits for failed game launches; values of 0 or below keep the local defaults.
 * forced 1 makes the server's startType win over local choices.
 */
public class LauncherErrorConfig {
    private int gameCount;
    private int gameTime;
    private int interval;
    private int startType;
    /**
     * Only the value 1 forces the server's startType; the default 0 leaves local choices in
     * charge.
     */
    private int forced;

    public int getGameCount() {
        return gameCount;
    }

    public int getGameTime() {
        return gameTime;
    }

    public int getInterval() {
        return interval;
    }

    public int getStartType() {
        return startType;
    }

    public int getForced() {
        return forced;
    }
}
