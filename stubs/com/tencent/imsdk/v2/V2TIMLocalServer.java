// Part of the stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the IM service itself, kept
// in memory in this process. It holds the users and their profiles, friends (with remarks), friend
// applications and black lists, groups with their members, the text and custom messages (with what
// each user deleted or cleared) and each user's conversations (with drafts), and
// tells the logged-in V2TIMManager of every message, conversation and friend change that concerns
// its user. V2TIMManager and its managers are its client side. The static methods below are the
// service's own side (what the IM backend's server API does): tests and the backend stand-in act
// through them as other users.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class V2TIMLocalServer {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USER_SIG_INVALID = 70001;
    static final int ERR_USER_NOT_FOUND = 20003;
    static final int ERR_PERMISSION_DENIED = 10007;
    static final int ERR_OWNER_CANNOT_QUIT = 10009;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_GROUP_ID_IN_USE = 10025;
    static final int FRIEND_NOT_FOUND = 30001;
    static final int FRIEND_IN_MY_BLACK_LIST = 30515;
    static final int FRIEND_IN_OTHER_BLACK_LIST = 30525;
    static final int FRIEND_PENDING = 30539;

    static final class IMError extends Exception {
        final int code;

        IMError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final class User {
        final String id;
        String nickName;
        String faceUrl;
        String signature;
        final HashMap<String, byte[]> custom = new HashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    private static final class Member {
        final String userID;
        int role;
        long joinTime;
        int recvOpt = V2TIMMessage.V2TIM_RECEIVE_MESSAGE;

        Member(String userID, int role) {
            this.userID = userID;
            this.role = role;
            this.joinTime = now();
        }
    }

    private static final class Group {
        String id;
        String type;
        String name;
        String notification;
        String introduction;
        String faceUrl;
        String owner;
        long createTime;
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();
    }

    private static final class Application {
        String from;
        String to;
        String wording;
        String source;
        String remark;
        long time;
        boolean read;
    }

    private static final class Conv {
        String id;
        int type;
        String peer;
        V2TIMMessage last;
        int unread;
        boolean pinned;
        String draftText;
        long draftTime;
        long clearedSeq;
    }

    private static final Object LOCK = new Object();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    private static final Map<String, Set<String>> blackLists = new HashMap<>();
    private static final List<Application> applications = new ArrayList<>();
    private static final List<V2TIMMessage> messages = new ArrayList<>();
    private static final Map<String, Map<String, Conv>> conversations = new HashMap<>();
    private static final Map<String, Map<String, String>> remarks = new HashMap<>();
    private static final Map<String, Set<String>> deletedMessages = new HashMap<>();
    private static long seq;
    private static long groupSeq;

    private V2TIMLocalServer() {
    }

    // ---------------------------------------------------------------- the service's own side

    /** Forgets every user, group, friend, message and conversation. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            groups.clear();
            friends.clear();
            blackLists.clear();
            applications.clear();
            messages.clear();
            conversations.clear();
            remarks.clear();
            deletedMessages.clear();
            seq = 0;
            groupSeq = 0;
        }
    }

    /** Registers a user (or updates its nickname and face URL). */
    public static void addUser(String userID, String nickName, String faceUrl) {
        synchronized (LOCK) {
            User user = ensureUser(userID);
            user.nickName = nickName;
            user.faceUrl = faceUrl;
        }
    }

    /** Creates a group owned by ownerID; a null groupID gets a new one. Returns the group id. */
    public static String createGroup(String ownerID, String groupType, String groupID, String groupName) {
        try {
            return createGroupAs(ownerID, groupType, groupID, groupName);
        } catch (IMError e) {
            throw new IllegalStateException(e.code + " " + e.getMessage());
        }
    }

    /** Adds a user to a group, as the backend does for a join it approved. */
    public static void addGroupMember(String groupID, String userID) {
        synchronized (LOCK) {
            Group group = groups.get(groupID);
            if (group == null) {
                throw new IllegalStateException(ERR_GROUP_NOT_FOUND + " group not found: " + groupID);
            }
            ensureUser(userID);
            if (!group.members.containsKey(userID)) {
                group.members.put(userID, new Member(userID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER));
            }
        }
    }

    /** Sends a C2C text message as fromUserID. Returns the message id. */
    public static String sendC2CTextMessage(String fromUserID, String toUserID, String text) {
        try {
            return send(fromUserID, newTextMessage(text), toUserID, null).getMsgID();
        } catch (IMError e) {
            throw new IllegalStateException(e.code + " " + e.getMessage());
        }
    }

    /** Sends a group text message as fromUserID. Returns the message id. */
    public static String sendGroupTextMessage(String fromUserID, String groupID, String text) {
        try {
            return send(fromUserID, newTextMessage(text), null, groupID).getMsgID();
        } catch (IMError e) {
            throw new IllegalStateException(e.code + " " + e.getMessage());
        }
    }

    /** Asks toUserID for friendship as fromUserID. Returns the result code (0 friends, 30539 pending). */
    public static int addFriendApplication(String fromUserID, String toUserID, String wording) {
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(toUserID);
        application.setAddWording(wording);
        return addFriend(fromUserID, application).getResultCode();
    }

    /** The ids of a group's members in the order they joined, or null when there is no such group. */
    public static List<String> getGroupMemberIDs(String groupID) {
        synchronized (LOCK) {
            Group group = groups.get(groupID);
            return group == null ? null : new ArrayList<>(group.members.keySet());
        }
    }

    /** The stored profile of a user, or null. */
    public static V2TIMUserFullInfo getUserProfile(String userID) {
        synchronized (LOCK) {
            User user = users.get(userID);
            return user == null ? null : profile(user);
        }
    }

    // ---------------------------------------------------------------- users

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static User ensureUser(String userID) {
        User user = users.get(userID);
        if (user == null) {
            user = new User(userID);
            users.put(userID, user);
        }
        return user;
    }

    private static V2TIMUserFullInfo profile(User user) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = user.id;
        info.nickName = user.nickName;
        info.faceUrl = user.faceUrl;
        info.selfSignature = user.signature;
        info.customInfo = new HashMap<>(user.custom);
        return info;
    }

    static void login(String userID) {
        synchronized (LOCK) {
            ensureUser(userID);
        }
    }

    static List<V2TIMUserFullInfo> getUsersInfo(List<String> userIDs) throws IMError {
        synchronized (LOCK) {
            List<V2TIMUserFullInfo> result = new ArrayList<>();
            for (String id : userIDs) {
                User user = users.get(id);
                if (user != null) {
                    result.add(profile(user));
                }
            }
            if (result.isEmpty()) {
                throw new IMError(ERR_USER_NOT_FOUND, "user not found: " + userIDs);
            }
            return result;
        }
    }

    static V2TIMUserFullInfo setSelfInfo(String actor, V2TIMUserFullInfo changes) {
        synchronized (LOCK) {
            User user = ensureUser(actor);
            if (changes.nickName != null) {
                user.nickName = changes.nickName;
            }
            if (changes.faceUrl != null) {
                user.faceUrl = changes.faceUrl;
            }
            if (changes.selfSignature != null) {
                user.signature = changes.selfSignature;
            }
            if (changes.customInfo != null) {
                user.custom.putAll(changes.customInfo);
            }
            return profile(user);
        }
    }

    // ---------------------------------------------------------------- groups

    static String createGroupAs(String actor, String groupType, String groupID, String groupName) throws IMError {
        synchronized (LOCK) {
            if (groupType == null) {
                throw new IMError(ERR_INVALID_PARAMETERS, "group type missing");
            }
            if (groupID == null || groupID.isEmpty()) {
                groupID = "@TGS#" + (++groupSeq);
                while (groups.containsKey(groupID)) {
                    groupID = "@TGS#" + (++groupSeq);
                }
            } else if (groups.containsKey(groupID)) {
                throw new IMError(ERR_GROUP_ID_IN_USE, "group id already used: " + groupID);
            }
            ensureUser(actor);
            Group group = new Group();
            group.id = groupID;
            group.type = groupType;
            group.name = groupName;
            group.owner = actor;
            group.createTime = now();
            group.members.put(actor, new Member(actor, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER));
            groups.put(groupID, group);
            return groupID;
        }
    }

    private static Group group(String groupID) throws IMError {
        Group group = groupID == null ? null : groups.get(groupID);
        if (group == null) {
            throw new IMError(ERR_GROUP_NOT_FOUND, "group not found: " + groupID);
        }
        return group;
    }

    private static Member member(Group group, String userID) throws IMError {
        Member member = group.members.get(userID);
        if (member == null) {
            throw new IMError(ERR_PERMISSION_DENIED, "not a member of group " + group.id);
        }
        return member;
    }

    /** Work groups are joined by invitation only; the other types take whoever joins. */
    static void joinGroup(String actor, String groupID) throws IMError {
        synchronized (LOCK) {
            Group group = group(groupID);
            if (group.members.containsKey(actor)) {
                throw new IMError(ERR_ALREADY_MEMBER, "already a member of group " + groupID);
            }
            if (V2TIMGroupInfo.V2TIM_GROUP_TYPE_WORK.equals(group.type)) {
                throw new IMError(ERR_PERMISSION_DENIED, "group " + groupID + " is joined by invitation only");
            }
            // A join takes effect at once for every type other than Work. In the SDK, a Public
            // group can instead require an owner's or admin's approval before the user becomes a
            // member.
            group.members.put(actor, new Member(actor, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER));
        }
    }

    /** The owner of a group other than a Work group cannot quit it. */
    static void quitGroup(String actor, String groupID) throws IMError {
        synchronized (LOCK) {
            Group group = group(groupID);
            member(group, actor);
            if (actor.equals(group.owner) && !V2TIMGroupInfo.V2TIM_GROUP_TYPE_WORK.equals(group.type)) {
                throw new IMError(ERR_OWNER_CANNOT_QUIT, "the owner cannot quit group " + groupID);
            }
            group.members.remove(actor);
        }
    }

    private static V2TIMGroupInfo groupInfo(Group group, String viewer) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = group.id;
        info.groupType = group.type;
        info.groupName = group.name;
        info.notification = group.notification;
        info.introduction = group.introduction;
        info.faceUrl = group.faceUrl;
        info.owner = group.owner;
        info.createTime = group.createTime;
        info.memberCount = group.members.size();
        Member member = group.members.get(viewer);
        info.role = member == null ? 0 : member.role;
        info.recvOpt = member == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : member.recvOpt;
        return info;
    }

    static List<V2TIMGroupInfoResult> getGroupsInfo(String actor, List<String> groupIDs) {
        synchronized (LOCK) {
            List<V2TIMGroupInfoResult> results = new ArrayList<>();
            for (String id : groupIDs) {
                Group group = groups.get(id);
                if (group == null) {
                    results.add(new V2TIMGroupInfoResult(ERR_GROUP_NOT_FOUND, "group not found: " + id, null));
                } else {
                    results.add(new V2TIMGroupInfoResult(0, "", groupInfo(group, actor)));
                }
            }
            return results;
        }
    }

    /** Owner and admins may change name, notification, introduction and face URL. */
    static void setGroupInfo(String actor, V2TIMGroupInfo changes) throws IMError {
        synchronized (LOCK) {
            Group group = group(changes.groupID);
            Member member = member(group, actor);
            if (member.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                throw new IMError(ERR_PERMISSION_DENIED, "only the owner or an admin may change group " + group.id);
            }
            if (changes.groupName != null) {
                group.name = changes.groupName;
            }
            if (changes.notification != null) {
                group.notification = changes.notification;
            }
            if (changes.introduction != null) {
                group.introduction = changes.introduction;
            }
            if (changes.faceUrl != null) {
                group.faceUrl = changes.faceUrl;
            }
        }
    }

    static List<V2TIMGroupInfo> getJoinedGroupList(String actor) {
        synchronized (LOCK) {
            List<V2TIMGroupInfo> result = new ArrayList<>();
            for (Group group : groups.values()) {
                if (group.members.containsKey(actor)) {
                    result.add(groupInfo(group, actor));
                }
            }
            return result;
        }
    }

    static V2TIMGroupMemberInfoResult getGroupMemberList(String actor, String groupID, int filter) throws IMError {
        synchronized (LOCK) {
            Group group = group(groupID);
            List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
            for (Member member : group.members.values()) {
                if (filter != V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL && filter != member.role) {
                    continue;
                }
                User user = users.get(member.userID);
                V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
                info.userID = member.userID;
                // nameCard is never filled, so members come back without a group name card. The
                // SDK's member list carries the name card each member set in the group.
                info.nickName = user == null ? null : user.nickName;
                info.faceUrl = user == null ? null : user.faceUrl;
                info.role = member.role;
                info.joinTime = member.joinTime;
                list.add(info);
            }
            return new V2TIMGroupMemberInfoResult(0, list);
        }
    }

    static void setGroupReceiveMessageOpt(String actor, String groupID, int opt) throws IMError {
        synchronized (LOCK) {
            if (opt < V2TIMMessage.V2TIM_RECEIVE_MESSAGE || opt > V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE) {
                throw new IMError(ERR_INVALID_PARAMETERS, "unknown receive option " + opt);
            }
            member(group(groupID), actor).recvOpt = opt;
        }
    }

    // ---------------------------------------------------------------- messages

    static V2TIMMessage newTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    static String c2cConversationID(String userID) {
        return "c2c_" + userID;
    }

    static String groupConversationID(String groupID) {
        return "group_" + groupID;
    }

    /**
     * Stores a message from actor to receiver (C2C) or to groupID, updates the conversations of
     * everyone concerned and tells their logged-in clients. Returns the message as actor sees it.
     */
    static V2TIMMessage send(String actor, V2TIMMessage draft, String receiver, String groupID) throws IMError {
        final List<Runnable> events = new ArrayList<>();
        V2TIMMessage mine;
        synchronized (LOCK) {
            if (draft == null || (draft.textElem == null && draft.customElem == null)) {
                throw new IMError(ERR_INVALID_PARAMETERS, "no message to send");
            }
            boolean toGroup = groupID != null && !groupID.isEmpty();
            if (!toGroup && (receiver == null || !users.containsKey(receiver))) {
                throw new IMError(ERR_USER_NOT_FOUND, "receiver not found: " + receiver);
            }
            Group group = null;
            if (toGroup) {
                group = group(groupID);
                member(group, actor);
            }
            User sender = ensureUser(actor);
            final V2TIMMessage message = new V2TIMMessage();
            message.seq = ++seq;
            message.msgID = "msg-" + message.seq + "-" + System.nanoTime();
            message.timestamp = now();
            message.sender = actor;
            message.nickName = sender.nickName;
            message.faceUrl = sender.faceUrl;
            message.userID = toGroup ? null : receiver;
            message.groupID = toGroup ? groupID : null;
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            message.textElem = draft.textElem;
            message.customElem = draft.customElem;
            messages.add(message);
            draft.msgID = message.msgID;
            draft.seq = message.seq;
            draft.timestamp = message.timestamp;
            draft.sender = actor;
            draft.status = message.status;

            if (toGroup) {
                for (Member member : group.members.values()) {
                    boolean self = member.userID.equals(actor);
                    if (!self && member.recvOpt == V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE) {
                        continue;
                    }
                    touchConversation(member.userID, V2TIMConversation.V2TIM_GROUP, groupID, message, !self, events);
                    if (!self) {
                        final V2TIMMessage view = message.viewFor(member.userID);
                        final V2TIMGroupMemberInfo from = new V2TIMGroupMemberInfo();
                        from.userID = actor;
                        from.nickName = sender.nickName;
                        from.faceUrl = sender.faceUrl;
                        final String gid = groupID;
                        deliver(member.userID, events, new V2TIMManager.Event() {
                            @Override
                            public void apply(V2TIMManager client) {
                                client.onRecvGroupMessage(view, gid, from);
                            }
                        });
                    }
                }
            } else {
                touchConversation(actor, V2TIMConversation.V2TIM_C2C, receiver, message, false, events);
                if (!receiver.equals(actor)) {
                    touchConversation(receiver, V2TIMConversation.V2TIM_C2C, actor, message, true, events);
                }
                final V2TIMMessage view = message.viewFor(receiver);
                final V2TIMUserInfo from = new V2TIMUserInfo();
                from.userID = actor;
                from.nickName = sender.nickName;
                from.faceUrl = sender.faceUrl;
                deliver(receiver, events, new V2TIMManager.Event() {
                    @Override
                    public void apply(V2TIMManager client) {
                        client.onRecvC2CMessage(view, from);
                    }
                });
            }
            mine = message.viewFor(actor);
        }
        V2TIMManager.dispatch(events);
        return mine;
    }

    private static void touchConversation(final String owner, int type, String peer, V2TIMMessage message,
                                          boolean unread, List<Runnable> events) {
        Map<String, Conv> convs = conversations.get(owner);
        if (convs == null) {
            convs = new LinkedHashMap<>();
            conversations.put(owner, convs);
        }
        String id = type == V2TIMConversation.V2TIM_GROUP ? groupConversationID(peer) : c2cConversationID(peer);
        Conv conv = convs.get(id);
        final boolean isNew = conv == null;
        if (isNew) {
            conv = new Conv();
            conv.id = id;
            conv.type = type;
            conv.peer = peer;
            convs.put(id, conv);
        }
        conv.last = message;
        if (unread) {
            conv.unread++;
        }
        conversationEvent(owner, conv, isNew, events);
    }

    private static void conversationEvent(String owner, Conv conv, final boolean isNew, List<Runnable> events) {
        final V2TIMConversation view = conversation(owner, conv);
        final long total = totalUnread(owner);
        deliver(owner, events, new V2TIMManager.Event() {
            @Override
            public void apply(V2TIMManager client) {
                V2TIMManager.getConversationManager().onConversation(view, isNew, total);
            }
        });
    }

    private static V2TIMConversation conversation(String owner, Conv conv) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = conv.id;
        c.type = conv.type;
        c.unreadCount = conv.unread;
        c.pinned = conv.pinned;
        c.lastMessage = conv.last == null ? null : conv.last.viewFor(owner);
        c.draftText = conv.draftText;
        c.draftTimestamp = conv.draftTime;
        if (conv.type == V2TIMConversation.V2TIM_GROUP) {
            c.groupID = conv.peer;
            Group group = groups.get(conv.peer);
            if (group != null) {
                c.groupType = group.type;
                c.showName = group.name;
                c.faceUrl = group.faceUrl;
                Member member = group.members.get(owner);
                c.recvOpt = member == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : member.recvOpt;
            }
        } else {
            c.userID = conv.peer;
            User user = users.get(conv.peer);
            if (user != null) {
                c.showName = user.nickName;
                c.faceUrl = user.faceUrl;
            }
        }
        if (c.showName == null || c.showName.isEmpty()) {
            c.showName = conv.peer;
        }
        return c;
    }

    private static long totalUnread(String owner) {
        long total = 0;
        Map<String, Conv> convs = conversations.get(owner);
        if (convs != null) {
            for (Conv conv : convs.values()) {
                total += conv.unread;
            }
        }
        return total;
    }

    /**
     * Messages of a C2C (peer) or group conversation older than lastMsg (or the newest when
     * lastMsg is null), newest first, at most count.
     */
    static List<V2TIMMessage> history(String actor, String peer, String groupID, int count, V2TIMMessage lastMsg)
            throws IMError {
        synchronized (LOCK) {
            if (groupID != null) {
                member(group(groupID), actor);
            }
            List<V2TIMMessage> result = new ArrayList<>();
            long before = lastMsg == null ? Long.MAX_VALUE : lastMsg.seq;
            String convID = groupID != null ? groupConversationID(groupID) : c2cConversationID(peer);
            Conv conv = conversations.containsKey(actor) ? conversations.get(actor).get(convID) : null;
            long cleared = conv == null ? 0 : conv.clearedSeq;
            Set<String> deleted = set(deletedMessages, actor);
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                V2TIMMessage m = messages.get(i);
                if (m.seq >= before || m.seq <= cleared || deleted.contains(m.msgID)) {
                    continue;
                }
                boolean match;
                if (groupID != null) {
                    match = groupID.equals(m.groupID);
                } else {
                    match = m.groupID == null && ((actor.equals(m.sender) && peer.equals(m.userID))
                            || (peer.equals(m.sender) && actor.equals(m.userID)));
                }
                if (match) {
                    result.add(m.viewFor(actor));
                }
            }
            return result;
        }
    }

    static void markRead(String actor, String conversationID) {
        List<Runnable> events = new ArrayList<>();
        synchronized (LOCK) {
            Map<String, Conv> convs = conversations.get(actor);
            Conv conv = convs == null ? null : convs.get(conversationID);
            if (conv == null || conv.unread == 0) {
                return;
            }
            conv.unread = 0;
            conversationEvent(actor, conv, false, events);
        }
        V2TIMManager.dispatch(events);
    }

    private static boolean inConversation(V2TIMMessage m, String owner, Conv conv) {
        if (conv.type == V2TIMConversation.V2TIM_GROUP) {
            return conv.peer.equals(m.groupID);
        }
        return m.groupID == null && ((owner.equals(m.sender) && conv.peer.equals(m.userID))
                || (conv.peer.equals(m.sender) && owner.equals(m.userID)));
    }

    /** The newest message of the conversation that owner has neither deleted nor cleared. */
    private static V2TIMMessage lastVisible(String owner, Conv conv) {
        Set<String> deleted = set(deletedMessages, owner);
        for (int i = messages.size() - 1; i >= 0; i--) {
            V2TIMMessage m = messages.get(i);
            if (m.seq > conv.clearedSeq && !deleted.contains(m.msgID) && inConversation(m, owner, conv)) {
                return m;
            }
        }
        return null;
    }

    /** Removes the messages from actor's view (others keep them). */
    static void deleteMessages(String actor, List<V2TIMMessage> list) throws IMError {
        List<Runnable> events = new ArrayList<>();
        synchronized (LOCK) {
            if (list == null || list.isEmpty()) {
                throw new IMError(ERR_INVALID_PARAMETERS, "no message to delete");
            }
            Set<String> deleted = set(deletedMessages, actor);
            for (V2TIMMessage m : list) {
                if (m.msgID != null) {
                    deleted.add(m.msgID);
                }
            }
            Map<String, Conv> convs = conversations.get(actor);
            if (convs != null) {
                for (Conv conv : convs.values()) {
                    if (conv.last != null && deleted.contains(conv.last.msgID)) {
                        conv.last = lastVisible(actor, conv);
                        conversationEvent(actor, conv, false, events);
                    }
                }
            }
        }
        V2TIMManager.dispatch(events);
    }

    /** Clears actor's history of a conversation (others keep theirs). */
    static void clearHistory(String actor, String conversationID) {
        List<Runnable> events = new ArrayList<>();
        synchronized (LOCK) {
            Map<String, Conv> convs = conversations.get(actor);
            Conv conv = convs == null ? null : convs.get(conversationID);
            if (conv == null) {
                return;
            }
            conv.clearedSeq = seq;
            conv.last = null;
            conv.unread = 0;
            conversationEvent(actor, conv, false, events);
        }
        V2TIMManager.dispatch(events);
    }

    // ---------------------------------------------------------------- conversations

    private static List<Conv> sortedConversations(String owner) {
        Map<String, Conv> convs = conversations.get(owner);
        List<Conv> list = convs == null ? new ArrayList<Conv>() : new ArrayList<>(convs.values());
        Collections.sort(list, new Comparator<Conv>() {
            @Override
            public int compare(Conv a, Conv b) {
                if (a.pinned != b.pinned) {
                    return a.pinned ? -1 : 1;
                }
                long sa = a.last == null ? 0 : a.last.seq;
                long sb = b.last == null ? 0 : b.last.seq;
                return Long.compare(sb, sa);
            }
        });
        return list;
    }

    static V2TIMConversationResult getConversationList(String owner, long nextSeq, int count) {
        synchronized (LOCK) {
            List<Conv> all = sortedConversations(owner);
            int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
            int to = Math.min(from + Math.max(count, 0), all.size());
            List<V2TIMConversation> page = new ArrayList<>();
            for (Conv conv : all.subList(from, to)) {
                page.add(conversation(owner, conv));
            }
            return new V2TIMConversationResult(to, to >= all.size(), page);
        }
    }

    static V2TIMConversation getConversation(String owner, String conversationID) throws IMError {
        synchronized (LOCK) {
            Map<String, Conv> convs = conversations.get(owner);
            Conv conv = convs == null ? null : convs.get(conversationID);
            if (conv == null) {
                throw new IMError(ERR_INVALID_PARAMETERS, "conversation not found: " + conversationID);
            }
            return conversation(owner, conv);
        }
    }

    static void pinConversation(String owner, String conversationID, boolean pinned) throws IMError {
        List<Runnable> events = new ArrayList<>();
        synchronized (LOCK) {
            int type;
            String peer;
            if (conversationID != null && conversationID.startsWith("c2c_")) {
                type = V2TIMConversation.V2TIM_C2C;
                peer = conversationID.substring(4);
            } else if (conversationID != null && conversationID.startsWith("group_")) {
                type = V2TIMConversation.V2TIM_GROUP;
                peer = conversationID.substring(6);
            } else {
                throw new IMError(ERR_INVALID_PARAMETERS, "bad conversation id: " + conversationID);
            }
            Map<String, Conv> convs = conversations.get(owner);
            if (convs == null) {
                convs = new LinkedHashMap<>();
                conversations.put(owner, convs);
            }
            Conv conv = convs.get(conversationID);
            boolean isNew = conv == null;
            if (isNew) {
                conv = new Conv();
                conv.id = conversationID;
                conv.type = type;
                conv.peer = peer;
                convs.put(conversationID, conv);
            }
            conv.pinned = pinned;
            conversationEvent(owner, conv, isNew, events);
        }
        V2TIMManager.dispatch(events);
    }

    static void deleteConversation(String owner, String conversationID) throws IMError {
        synchronized (LOCK) {
            Map<String, Conv> convs = conversations.get(owner);
            // Only the conversation entry is removed; its messages stay in messages, and history
            // still returns them. Because a later message recreates the entry with clearedSeq 0,
            // the old messages also show again. The SDK's deleteConversation deletes the
            // conversation's messages along with it.
            if (convs == null || convs.remove(conversationID) == null) {
                throw new IMError(ERR_INVALID_PARAMETERS, "conversation not found: " + conversationID);
            }
        }
    }

    static void setConversationDraft(String owner, String conversationID, String draftText) throws IMError {
        List<Runnable> events = new ArrayList<>();
        synchronized (LOCK) {
            Map<String, Conv> convs = conversations.get(owner);
            Conv conv = convs == null ? null : convs.get(conversationID);
            if (conv == null) {
                throw new IMError(ERR_INVALID_PARAMETERS, "conversation not found: " + conversationID);
            }
            conv.draftText = draftText == null || draftText.isEmpty() ? null : draftText;
            conv.draftTime = conv.draftText == null ? 0 : now();
            conversationEvent(owner, conv, false, events);
        }
        V2TIMManager.dispatch(events);
    }

    static long getTotalUnread(String owner) {
        synchronized (LOCK) {
            return totalUnread(owner);
        }
    }

    // ---------------------------------------------------------------- friends

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new HashSet<>();
            map.put(key, set);
        }
        return set;
    }

    private static V2TIMFriendInfo friendInfo(String owner, String userID) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = userID;
        Map<String, String> ownerRemarks = remarks.get(owner);
        info.friendRemark = ownerRemarks == null ? null : ownerRemarks.get(userID);
        User user = users.get(userID);
        info.userProfile = user == null ? null : profile(user);
        return info;
    }

    private static V2TIMFriendApplication application(Application app, String viewer) {
        boolean in = viewer.equals(app.to);
        String other = in ? app.from : app.to;
        V2TIMFriendApplication a = new V2TIMFriendApplication();
        a.userID = other;
        User user = users.get(other);
        a.nickname = user == null ? null : user.nickName;
        a.faceUrl = user == null ? null : user.faceUrl;
        a.addWording = app.wording;
        a.addSource = app.source;
        a.addTime = app.time;
        a.type = in ? V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN
                : V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT;
        return a;
    }

    private static Application findApplication(String from, String to) {
        for (Application app : applications) {
            if (app.from.equals(from) && app.to.equals(to)) {
                return app;
            }
        }
        return null;
    }

    private static void makeFriends(final String a, final String b, List<Runnable> events) {
        set(friends, a).add(b);
        set(friends, b).add(a);
        for (Iterator<Application> it = applications.iterator(); it.hasNext(); ) {
            Application app = it.next();
            if ((app.from.equals(a) && app.to.equals(b)) || (app.from.equals(b) && app.to.equals(a))) {
                if (app.remark != null) {
                    setRemark(app.from, app.to, app.remark);
                }
                it.remove();
            }
        }
        friendAdded(a, b, events);
        friendAdded(b, a, events);
    }

    private static void setRemark(String owner, String friend, String remark) {
        Map<String, String> ownerRemarks = remarks.get(owner);
        if (ownerRemarks == null) {
            ownerRemarks = new HashMap<>();
            remarks.put(owner, ownerRemarks);
        }
        ownerRemarks.put(friend, remark);
    }

    private static void friendAdded(String owner, final String friend, List<Runnable> events) {
        final V2TIMFriendInfo info = friendInfo(owner, friend);
        deliver(owner, events, new V2TIMManager.Event() {
            @Override
            public void apply(V2TIMManager client) {
                V2TIMManager.getFriendshipManager().onFriendAdded(friend, info);
            }
        });
    }

    static V2TIMFriendOperationResult addFriend(final String actor, V2TIMFriendAddApplication request) {
        List<Runnable> events = new ArrayList<>();
        V2TIMFriendOperationResult result;
        synchronized (LOCK) {
            final String target = request.userID;
            if (target == null || !users.containsKey(target) || target.equals(actor)) {
                return new V2TIMFriendOperationResult(target, FRIEND_NOT_FOUND, "user not found: " + target);
            }
            if (set(blackLists, actor).contains(target)) {
                return new V2TIMFriendOperationResult(target, FRIEND_IN_MY_BLACK_LIST, "user is in your black list");
            }
            if (set(blackLists, target).contains(actor)) {
                return new V2TIMFriendOperationResult(target, FRIEND_IN_OTHER_BLACK_LIST, "you are in the user's black list");
            }
            if (set(friends, actor).contains(target)) {
                return new V2TIMFriendOperationResult(target, 0, "already friends");
            }
            ensureUser(actor);
            if (findApplication(target, actor) != null) {
                if (request.friendRemark != null) {
                    setRemark(actor, target, request.friendRemark);
                }
                makeFriends(actor, target, events);
                result = new V2TIMFriendOperationResult(target, 0, "");
            } else {
                Application app = findApplication(actor, target);
                if (app == null) {
                    app = new Application();
                    app.from = actor;
                    app.to = target;
                    applications.add(app);
                }
                app.wording = request.addWording;
                app.source = request.addSource;
                app.remark = request.friendRemark;
                app.time = now();
                app.read = false;
                final V2TIMFriendApplication incoming = application(app, target);
                final V2TIMFriendApplication outgoing = application(app, actor);
                deliver(target, events, new V2TIMManager.Event() {
                    @Override
                    public void apply(V2TIMManager client) {
                        V2TIMManager.getFriendshipManager().onApplicationAdded(incoming);
                    }
                });
                deliver(actor, events, new V2TIMManager.Event() {
                    @Override
                    public void apply(V2TIMManager client) {
                        V2TIMManager.getFriendshipManager().onApplicationAdded(outgoing);
                    }
                });
                result = new V2TIMFriendOperationResult(target, FRIEND_PENDING, "waiting for approval");
            }
        }
        V2TIMManager.dispatch(events);
        return result;
    }

    static V2TIMFriendApplicationResult getFriendApplicationList(String actor) {
        synchronized (LOCK) {
            List<V2TIMFriendApplication> list = new ArrayList<>();
            int unread = 0;
            for (Application app : applications) {
                if (app.to.equals(actor) || app.from.equals(actor)) {
                    V2TIMFriendApplication a = application(app, actor);
                    if (a.type == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN && !app.read) {
                        unread++;
                    }
                    list.add(a);
                }
            }
            return new V2TIMFriendApplicationResult(unread, list);
        }
    }

    static V2TIMFriendOperationResult answerFriendApplication(final String actor, final String applicant, boolean accept) {
        List<Runnable> events = new ArrayList<>();
        synchronized (LOCK) {
            Application app = findApplication(applicant, actor);
            if (app == null) {
                return new V2TIMFriendOperationResult(applicant, FRIEND_NOT_FOUND, "no application from " + applicant);
            }
            if (accept) {
                makeFriends(actor, applicant, events);
            } else {
                applications.remove(app);
            }
            deliver(actor, events, new V2TIMManager.Event() {
                @Override
                public void apply(V2TIMManager client) {
                    V2TIMManager.getFriendshipManager().onApplicationDeleted(applicant);
                }
            });
            deliver(applicant, events, new V2TIMManager.Event() {
                @Override
                public void apply(V2TIMManager client) {
                    V2TIMManager.getFriendshipManager().onApplicationDeleted(actor);
                }
            });
        }
        V2TIMManager.dispatch(events);
        return new V2TIMFriendOperationResult(applicant, 0, "");
    }

    /** Marks every application coming in to actor as read. */
    static void setFriendApplicationRead(String actor) {
        List<Runnable> events = new ArrayList<>();
        synchronized (LOCK) {
            for (Application app : applications) {
                if (app.to.equals(actor)) {
                    app.read = true;
                }
            }
            deliver(actor, events, new V2TIMManager.Event() {
                @Override
                public void apply(V2TIMManager client) {
                    V2TIMManager.getFriendshipManager().onApplicationsRead();
                }
            });
        }
        V2TIMManager.dispatch(events);
    }

    static List<V2TIMFriendInfo> getFriendList(String actor) {
        synchronized (LOCK) {
            List<V2TIMFriendInfo> list = new ArrayList<>();
            for (String id : set(friends, actor)) {
                list.add(friendInfo(actor, id));
            }
            return list;
        }
    }

    /** deleteType SINGLE removes them from actor's list only, BOTH from both lists. */
    static List<V2TIMFriendOperationResult> deleteFromFriendList(final String actor, List<String> userIDs, int deleteType) {
        List<Runnable> events = new ArrayList<>();
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (LOCK) {
            for (final String id : userIDs) {
                if (!set(friends, actor).remove(id)) {
                    results.add(new V2TIMFriendOperationResult(id, FRIEND_NOT_FOUND, "not a friend: " + id));
                    continue;
                }
                friendDeleted(actor, id, events);
                if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH && set(friends, id).remove(actor)) {
                    friendDeleted(id, actor, events);
                }
                results.add(new V2TIMFriendOperationResult(id, 0, ""));
            }
        }
        V2TIMManager.dispatch(events);
        return results;
    }

    private static void friendDeleted(String owner, final String friend, List<Runnable> events) {
        deliver(owner, events, new V2TIMManager.Event() {
            @Override
            public void apply(V2TIMManager client) {
                V2TIMManager.getFriendshipManager().onFriendDeleted(friend);
            }
        });
    }

    /** Blocking a user also ends the friendship on both sides. */
    static List<V2TIMFriendOperationResult> addToBlackList(final String actor, List<String> userIDs) {
        List<Runnable> events = new ArrayList<>();
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (LOCK) {
            for (final String id : userIDs) {
                if (!users.containsKey(id)) {
                    results.add(new V2TIMFriendOperationResult(id, FRIEND_NOT_FOUND, "user not found: " + id));
                    continue;
                }
                set(blackLists, actor).add(id);
                if (set(friends, actor).remove(id)) {
                    friendDeleted(actor, id, events);
                }
                if (set(friends, id).remove(actor)) {
                    friendDeleted(id, actor, events);
                }
                final V2TIMFriendInfo info = friendInfo(actor, id);
                deliver(actor, events, new V2TIMManager.Event() {
                    @Override
                    public void apply(V2TIMManager client) {
                        V2TIMManager.getFriendshipManager().onBlackListAdded(info);
                    }
                });
                results.add(new V2TIMFriendOperationResult(id, 0, ""));
            }
        }
        V2TIMManager.dispatch(events);
        return results;
    }

    static List<V2TIMFriendOperationResult> deleteFromBlackList(final String actor, List<String> userIDs) {
        List<Runnable> events = new ArrayList<>();
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (LOCK) {
            for (final String id : userIDs) {
                if (!set(blackLists, actor).remove(id)) {
                    results.add(new V2TIMFriendOperationResult(id, FRIEND_NOT_FOUND, "not in black list: " + id));
                    continue;
                }
                deliver(actor, events, new V2TIMManager.Event() {
                    @Override
                    public void apply(V2TIMManager client) {
                        V2TIMManager.getFriendshipManager().onBlackListDeleted(id);
                    }
                });
                results.add(new V2TIMFriendOperationResult(id, 0, ""));
            }
        }
        V2TIMManager.dispatch(events);
        return results;
    }

    static List<V2TIMFriendInfo> getBlackList(String actor) {
        synchronized (LOCK) {
            List<V2TIMFriendInfo> list = new ArrayList<>();
            for (String id : set(blackLists, actor)) {
                list.add(friendInfo(actor, id));
            }
            return list;
        }
    }

    // ---------------------------------------------------------------- delivery

    /** Queues an event for the client logged in as userID, if there is one. */
    private static void deliver(String userID, List<Runnable> events, final V2TIMManager.Event event) {
        final V2TIMManager client = V2TIMManager.loggedInClient(userID);
        if (client == null) {
            return;
        }
        events.add(new Runnable() {
            @Override
            public void run() {
                event.apply(client);
            }
        });
    }
}
