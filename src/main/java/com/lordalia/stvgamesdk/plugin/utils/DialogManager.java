/*
 * Keeps one process-wide registry of dialogs in a lazily created singleton. The entries are weak
 * references, so registering a dialog does not keep it alive. Stale entries are removed only when
 * another dialog is added.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the dialogs that register themselves, held weakly so a closed dialog can be collected.
 */
public class DialogManager {

    private static DialogManager instance;

    /**
     * Guarded by the instance lock, because every access goes through synchronized methods.
     */
    private final List<WeakReference<Dialog>> dialogs = new ArrayList<>();

    private DialogManager() {
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Adds the dialog once; entries whose dialog has been collected are dropped on the way.
     */
    public synchronized void addDialog(Dialog dialog) {
        Iterator<WeakReference<Dialog>> it = dialogs.iterator();
        while (it.hasNext()) {
            Dialog d = it.next().get();
            if (d == null) {
                it.remove();
            } else if (d == dialog) {
                return;
            }
        }
        dialogs.add(new WeakReference<>(dialog));
    }
}
