/*
 * Holds the data the server returns once a login is confirmed: the session, news counters, top
 * prices, the user's backend data and the referral status. parseFromJSON reads each part from its
 * own key of the reply object, hands it to that type's parser, and builds the pack from the
 * results. The fields have no setters, so after construction the getters only return what was
 * parsed or passed in.
 */
package com.prinevo.neutrinosdk.server.workers.login.confirmLogin;

import com.prinevo.neutrinosdk.server.workers.common.data.BackendUserData;
import com.prinevo.neutrinosdk.server.workers.common.data.NewsCountersContainer;
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralStatus;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPricesPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AfterLoginDataPack implements Serializable {
    private SessionData sessionData;
    private NewsCountersContainer newsCountersContainer;
    private TopPricesPack topPricesPack;
    private BackendUserData backendUserData;
    private ReferralStatus referralStatus;

    /**
     * Leaves every field null, so each getter returns null on an instance built this way.
     */
    public AfterLoginDataPack() {
    }

    public AfterLoginDataPack(SessionData sessionData, NewsCountersContainer newsCountersContainer, TopPricesPack topPricesPack, BackendUserData backendUserData, ReferralStatus referralStatus) {
        this.sessionData = sessionData;
        this.newsCountersContainer = newsCountersContainer;
        this.topPricesPack = topPricesPack;
        this.backendUserData = backendUserData;
        this.referralStatus = referralStatus;
    }

    @Override
    public String toString() {
        return "AfterLoginDataPack{" +
                "sessionData=" + sessionData +
                ", newsCountersContainer=" + newsCountersContainer +
                ", topPricesPack=" + topPricesPack +
                ", backendUserData=" + backendUserData +
                ", referralStatus=" + referralStatus +
                '}';
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    public NewsCountersContainer getNewsCountersContainer() {
        return newsCountersContainer;
    }

    public TopPricesPack getTopPricesPack() {
        return topPricesPack;
    }

    public BackendUserData getBackendUserData() {
        return backendUserData;
    }

    public ReferralStatus getReferralStatus() {
        return referralStatus;
    }

    /**
     * Expects five nested objects under the keys sessionData, newsCountersContainer,
     * topPricesPack, backendUserData and referralStatus. The parts are parsed one after another,
     * so a part parser that throws aborts the whole pack.
     */
    public static AfterLoginDataPack parseFromJSON(JSONObject afterLoginDataPackJSONObject) {

        JSONObject sessionJSON = JSONHelper.takeJSON("sessionData", afterLoginDataPackJSONObject);
        SessionData sessionData = SessionData.parseFromJSON(sessionJSON);

        JSONObject newsCountersContainerJSON = JSONHelper.takeJSON("newsCountersContainer", afterLoginDataPackJSONObject);
        NewsCountersContainer newsCountersContainer = NewsCountersContainer.parseFromJSON(newsCountersContainerJSON);

        JSONObject topPricesPackJSON = JSONHelper.takeJSON("topPricesPack", afterLoginDataPackJSONObject);
        TopPricesPack pricesPack = TopPricesPack.parseFromJSON(topPricesPackJSON);

        JSONObject backendUserDataJSON = JSONHelper.takeJSON("backendUserData", afterLoginDataPackJSONObject);
        BackendUserData backendUserData = BackendUserData.parseFromJSON(backendUserDataJSON);

        JSONObject referralStatusJSON = JSONHelper.takeJSON("referralStatus", afterLoginDataPackJSONObject);
        ReferralStatus referralStatus = ReferralStatus.parseFromJSON(referralStatusJSON);

        // Argument order must match the constructor: session, counters, prices, user data,
        // referral.
        return new AfterLoginDataPack(sessionData, newsCountersContainer, pricesPack, backendUserData, referralStatus);

    }
}
