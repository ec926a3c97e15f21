/*
 * Stand-in for the Hyphenate IM client, not rebuilt: the messaging service is not here. It keeps,
 * in memory, the groups the current user has joined, their members (added or invited) and which
 * groups' messages are blocked. The current user is the signed-in user's IM id (their phone).
 */
package com.hyphenate.chat;

import com.dalravia.common.tools.SharedPrefUtil;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public String getCurrentUser() {
        return SharedPrefUtil.getUserPhone();
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public static class EMGroupManager {
        private final Map<String, EMGroup> groups = new HashMap<>();

        /** The joined group, or null. */
        public synchronized EMGroup getGroup(String groupId) {
            return groups.get(groupId);
        }

        public synchronized void joinGroup(String groupId) throws HyphenateException {
            if (groupId == null || groupId.isEmpty()) {
                throw new HyphenateException("群组不存在");
            }
            EMGroup g = groups.get(groupId);
            if (g == null) {
                g = new EMGroup(groupId, getInstance().getCurrentUser());
                groups.put(groupId, g);
            }
            if (!g.members.contains(getInstance().getCurrentUser())) {
                g.members.add(getInstance().getCurrentUser());
            }
        }

        public synchronized void addUsersToGroup(String groupId, String[] members) throws HyphenateException {
            EMGroup g = joined(groupId);
            for (String m : members) {
                if (!g.members.contains(m)) {
                    g.members.add(m);
                }
            }
        }

        public synchronized void inviteUser(String groupId, String[] members, String reason) throws HyphenateException {
            addUsersToGroup(groupId, members);
        }

        public synchronized void blockGroupMessage(String groupId) throws HyphenateException {
            joined(groupId).blocked = true;
        }

        public synchronized void unblockGroupMessage(String groupId) throws HyphenateException {
            joined(groupId).blocked = false;
        }

        private EMGroup joined(String groupId) throws HyphenateException {
            EMGroup g = groups.get(groupId);
            if (g == null) {
                throw new HyphenateException("未加入群组：" + groupId);
            }
            return g;
        }
    }
}
