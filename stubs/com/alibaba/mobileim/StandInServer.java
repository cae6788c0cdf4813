// Stand-in for the server behind the Alibaba IM SDK (no SDK class): keeps every user's IM session and the users'
// profiles in memory, and delivers a message to a user as the IM server would. The replacement server
// (vivi.server, in the same JVM) sets the profiles; a message sent in a conversation is delivered here.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private static final Map<String, YWIMKit> sKits = new HashMap<>();
    private static final Map<String, YWProfileInfo> sProfiles = new ConcurrentHashMap<>();

    /**
     * The user's session, created on first use. A non-null appKey replaces the one kept.
     */
    static YWIMKit getKit(String userId, String appKey) {
        YWIMKit kit = sKits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            sKits.put(userId, kit);
        } else if (appKey != null) {
            kit.setAppKey(appKey);
        }
        return kit;
    }

    /**
     * The user's nickname and avatar URL, as the backend registers them; called from the server's threads.
     */
    public static void setProfile(String userId, String nick, String icon) {
        YWProfileInfo info = new YWProfileInfo();
        info.userId = userId;
        info.nick = nick;
        info.icon = icon;
        sProfiles.put(userId, info);
    }

    public static YWProfileInfo getProfile(String userId) {
        return sProfiles.get(userId);
    }

    /**
     * A message from fromUserId arrives for toUserId: it is stored in their conversation (unread unless that chat
     * is open) and, while toUserId is logged in, handed to the P2P push listeners and notified. Must run on the
     * main thread, where the listeners expect it.
     */
    public static void deliverMessage(String fromUserId, String toUserId, YWMessage message) {
        getKit(toUserId, null).getIMCore().getConversationService().receiveMessage(fromUserId, message);
    }

    /**
     * Forgets all sessions; the profiles stay, as the backend set them.
     */
    public static void reset() {
        sKits.clear();
    }
}
