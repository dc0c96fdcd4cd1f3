/*
 * Acts as a static in-process bus: registerEvent and registerExtension fill two maps of
 * copy-on-write lists under the class lock, and notifyEvent and getExtensionList fetch a list
 * under that lock, then call the listeners outside it. Because the lists copy on write, a listener
 * may register or unregister, itself included, while a dispatch is running; the running loop keeps
 * the snapshot it started with. Lists are created on first registration and stay in the map even
 * once empty.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core;

import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.ITUIExtension;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.ITUINotification;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.TUIExtensionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Links the UI-kit parts without references between them: events (key + subKey) go to every
 * registered notification, and UI slots collect the extensions registered for their id.
 */
public class TUICore {
    private static final Map<String, List<ITUINotification>> EVENTS = new HashMap<>();
    private static final Map<String, List<ITUIExtension>> EXTENSIONS = new HashMap<>();

    private TUICore() {
    }

    public static synchronized void registerEvent(String key, String subKey, ITUINotification notification) {
        // Event ids join the two keys with a slash, e.g. key "msg" and subKey "new" give
        // "msg/new"; a null part becomes the text "null".
        String id = key + "/" + subKey;
        List<ITUINotification> list = EVENTS.get(id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            EVENTS.put(id, list);
        }
        // Registration is idempotent: contains uses equals, so registering the same listener twice
        // still calls it once per event.
        if (!list.contains(notification)) {
            list.add(notification);
        }
    }

    public static synchronized void unRegisterEvent(String key, String subKey, ITUINotification notification) {
        List<ITUINotification> list = EVENTS.get(key + "/" + subKey);
        if (list != null) {
            list.remove(notification);
        }
    }

    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        List<ITUINotification> list;
        synchronized (TUICore.class) {
            list = EVENTS.get(key + "/" + subKey);
        }
        // No listener was ever registered for this id, so the event is dropped silently.
        if (list == null) {
            return;
        }
        // Listeners run on the caller's thread, in registration order; one that throws stops the
        // rest.
        for (ITUINotification notification : list) {
            notification.onNotifyEvent(key, subKey, param);
        }
    }

    public static synchronized void registerExtension(String extensionID, ITUIExtension extension) {
        List<ITUIExtension> list = EXTENSIONS.get(extensionID);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            EXTENSIONS.put(extensionID, list);
        }
        if (!list.contains(extension)) {
            list.add(extension);
        }
    }

    public static synchronized void unRegisterExtension(String extensionID, ITUIExtension extension) {
        List<ITUIExtension> list = EXTENSIONS.get(extensionID);
        if (list != null) {
            list.remove(extension);
        }
    }

    /**
     * Every extension registered for the slot, in registration order; never null.
     */
    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        List<ITUIExtension> list;
        synchronized (TUICore.class) {
            list = EXTENSIONS.get(extensionID);
        }
        List<TUIExtensionInfo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (ITUIExtension extension : list) {
            // Each extension's items are appended in its own order, and a null list adds nothing.
            List<TUIExtensionInfo> infos = extension.onGetExtension(extensionID, param);
            if (infos != null) {
                result.addAll(infos);
            }
        }
        return result;
    }
}
