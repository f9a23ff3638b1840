/*
 * Lists the outcomes of the delete call; OK is the only one and carries no data.
 */
package com.prinevo.neutrinosdk.server.workers.referral.deleteReferral;

public enum DeleteReferralResult
{
    OK
}
