package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.server.workers.referral.data.LastId;

/**
 * Paging cursor sent by GetDeceiversMethod under "lastDeceiverId": a LastId, {"id": long}.
 */
public class DeceiverId extends LastId {
    public DeceiverId(long id) {
        super(id);
    }
}
