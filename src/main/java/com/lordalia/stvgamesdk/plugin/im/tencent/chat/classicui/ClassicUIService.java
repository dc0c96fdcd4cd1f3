/*
 * Adds the classic chat UI's group "more" title button and loads the face files. init registers an
 * extension under EXTENSION_CHAT_NAVIGATION_MORE. When asked, the extension builds a button only
 * if the params name a group or topic id. Clicking it posts the group event with that id, which
 * TUIBaseChatFragment listens for to open the group menu.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.face.FaceManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUICore;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.ITUIExtension;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.TUIExtensionEventListener;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.TUIExtensionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The classic chat UI's services: loads the built-in faces and puts a "more" button in a group
 * chat's title bar, whose click is announced as the "eventGroup / eventSubKeyShowGroupMore" event
 * (param "groupId") for the chat page to open the group menu.
 */
public class ClassicUIService {
    /**
     * Extension id under which the button is looked up; the two event keys below must match the
     * ones TUIBaseChatFragment registers.
     */
    public static final String EXTENSION_CHAT_NAVIGATION_MORE = "ChatNavigationMoreItemExtensionClassicID";
    public static final String EVENT_KEY_GROUP = "eventGroup";
    public static final String EVENT_SUB_KEY_SHOW_GROUP_MORE = "eventSubKeyShowGroupMore";

    private static final ClassicUIService instance = new ClassicUIService();
    private boolean initialized;

    private final ITUIExtension groupMoreExtension = new ITUIExtension() {
        @Override
        public List<TUIExtensionInfo> onGetExtension(String extensionID, Map<String, Object> param) {
            List<TUIExtensionInfo> list = new ArrayList<>();
            // No params, or no group id, yields an empty list, so chats without a group id get no
            // button.
            if (param == null) {
                return list;
            }
            // ChatGroupID wins; ChatTopicID is used only when ChatGroupID is absent.
            Object groupId = param.get("ChatGroupID");
            if (groupId == null) {
                groupId = param.get("ChatTopicID");
            }
            if (groupId == null) {
                return list;
            }
            // The id is fixed as a string when the button is built, so the click reports the group
            // the button was made for.
            final String id = String.valueOf(groupId);
            TUIExtensionInfo info = new TUIExtensionInfo();
            info.setIcon(R.drawable.action_more_selector);
            info.setText("更多");
            info.setExtensionListener(new TUIExtensionEventListener() {
                @Override
                public void onClicked(Map<String, Object> clickParam) {
                    Map<String, Object> event = new HashMap<>();
                    event.put("groupId", id);
                    TUICore.notifyEvent(EVENT_KEY_GROUP, EVENT_SUB_KEY_SHOW_GROUP_MORE, event);
                }
            });
            list.add(info);
            return list;
        }
    };

    private ClassicUIService() {
    }

    public static ClassicUIService getInstance() {
        return instance;
    }

    /**
     * Faces are loaded on every call; the extension is registered once only.
     */
    public synchronized void init(Context context) {
        FaceManager.loadFaceFiles(context);
        if (initialized) {
            return;
        }
        initialized = true;
        TUICore.registerExtension(EXTENSION_CHAT_NAVIGATION_MORE, groupMoreExtension);
    }
}
