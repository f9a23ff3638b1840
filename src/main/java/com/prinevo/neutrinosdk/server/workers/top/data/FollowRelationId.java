package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.server.workers.referral.data.LastId;

/**
 * Paging cursor sent under "lastRelationId" by GetFollowingListMethod and GetDeceivedUsersMethod: a LastId,
 * {"id": long}.
 */
public class FollowRelationId extends LastId {
    public FollowRelationId(long id) {
        super(id);
    }
}
