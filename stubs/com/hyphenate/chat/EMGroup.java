/*
 * Stand-in for a Hyphenate IM group: its id, owner, members and blocked state, in memory.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String owner;
    final List<String> members = new ArrayList<>();
    boolean blocked;

    EMGroup(String groupId, String owner) {
        this.groupId = groupId;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public boolean isMsgBlocked() {
        return blocked;
    }
}
