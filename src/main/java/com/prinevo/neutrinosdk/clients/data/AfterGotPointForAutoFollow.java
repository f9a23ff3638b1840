/*
 * Mutable holder that groups three values into one object: an AfterConfirmAutoFollowTask, the
 * UserData and the FollowTask. The constructor sets all three, and setters may replace any of them
 * later. Nothing is validated, so any field may be null.
 */
package com.prinevo.neutrinosdk.clients.data;

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.server.workers.top.data.AfterConfirmAutoFollowTask;
import com.prinevo.neutrinosdk.site.data.UserData;

public class AfterGotPointForAutoFollow {
    private AfterConfirmAutoFollowTask pack;
    private UserData userData;
    private FollowTask followTask;

    public AfterGotPointForAutoFollow(AfterConfirmAutoFollowTask pack, UserData userData, FollowTask followTask) {
        this.pack = pack;
        this.userData = userData;
        this.followTask = followTask;
    }

    public AfterConfirmAutoFollowTask getPack() {
        return pack;
    }

    public void setPack(AfterConfirmAutoFollowTask pack) {
        this.pack = pack;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public FollowTask getFollowTask() {
        return followTask;
    }

    public void setFollowTask(FollowTask followTask) {
        this.followTask = followTask;
    }

    @Override
    public String toString() {
        // Nests each field's own toString, e.g. AfterGotPointForAutoFollow{pack=..., userData=...,
        // followTask=...}; a null field prints as null.
        return "AfterGotPointForAutoFollow{" +
                "pack=" + pack +
                ", userData=" + userData +
                ", followTask=" + followTask +
                '}';
    }
}
