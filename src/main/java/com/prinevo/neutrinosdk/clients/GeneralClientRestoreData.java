/*
 * Bundles what is needed to rebuild a client (site-side restore data, backend restore data,
 * cookies and an app version) and converts it to and from a JSON object. The site-data kind is
 * derived from the concrete class of the ClientRestoreData given to the constructor and stored as
 * an enum ordinal, which parseFromJSON reads to choose how to rebuild the site data. Cookies are
 * not constructor arguments: they start empty and are filled through the live list that getCookies
 * returns.
 */
package com.prinevo.neutrinosdk.clients;

import com.prinevo.neutrinosdk.server.BackendClientRestoreData;
import com.prinevo.neutrinosdk.site.core.ClientRestoreData;
import com.prinevo.neutrinosdk.site.js.core.JsClientRestoreData;
import com.prinevo.neutrinosdk.utils.http.HttpCookieWrapper;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class GeneralClientRestoreData implements Serializable {
    /**
     * Set once in the constructor from the site data's class; JS is the only value that path can
     * produce, since any other class throws.
     */
    private final SiteClientType siteClientType;
    private final ClientRestoreData clientRestoreData;
    private final BackendClientRestoreData backendClientRestoreData;
    private String appVersion;

    public ClientRestoreData getClientRestoreData() {
        return clientRestoreData;
    }

    public BackendClientRestoreData getBackendClientRestoreData() {
        return backendClientRestoreData;
    }

    /**
     * Returns the internal list itself, so callers add cookies by changing it; parseFromJSON
     * relies on this.
     */
    public List<HttpCookieWrapper> getCookies() {
        return cookies;
    }

    /**
     * Final and created empty for each instance; toJSON writes whatever the list holds at the
     * moment of the call.
     */
    private final List<HttpCookieWrapper> cookies = new ArrayList<>();


    public SiteClientType getSiteClientType() {
        return siteClientType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        return "GeneralClientRestoreData{" +
                "clientRestoreData=" + clientRestoreData +
                ", backendClientRestoreData=" + backendClientRestoreData +
                ", cookies=" + cookies +
                ", siteClientType=" + siteClientType +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }

    /**
     * Stored by ordinal, so WEB is 0 and JS is 1; reordering or inserting constants changes how
     * saved JSON reads back.
     */
    enum SiteClientType {
        WEB,
        JS
    }

    public GeneralClientRestoreData(ClientRestoreData clientRestoreData,
                                    BackendClientRestoreData backendClientRestoreData,
                                    String appVersion) {
        this.clientRestoreData = clientRestoreData;
        this.backendClientRestoreData = backendClientRestoreData;
        // Fails for any site data other than JsClientRestoreData; a null argument also fails here,
        // because getClass is called on it.
        this.siteClientType = determineSiteClientType(clientRestoreData);
        this.appVersion = appVersion;
    }

    private SiteClientType determineSiteClientType(ClientRestoreData clientRestoreData) {
        Class<? extends ClientRestoreData> cls = clientRestoreData.getClass();
        // Exact class comparison, so a subclass of JsClientRestoreData is rejected as well.
        if (cls == JsClientRestoreData.class) {
            return SiteClientType.JS;
        }
        throw new IllegalStateException("Can't determine client restore data type: " + cls.getName());
    }

    public JSONObject toJSON() {
        JSONObject rootJSON = new JSONObject();

        // Both cases write the ordinal the same way, e.g. JS is written as 1.
        switch (siteClientType) {
            case WEB:
                rootJSON.put("siteClientType", siteClientType.ordinal());
                break;
            case JS:
                rootJSON.put("siteClientType", siteClientType.ordinal());
                break;
            default:
                throw new IllegalStateException("Can't save client restore data type: " + siteClientType);
        }
        rootJSON.put("clientRestoreData", clientRestoreData.toJSON());
        rootJSON.put("backendClientRestoreData", backendClientRestoreData.toJSON());
        rootJSON.put("cookies", serializeCookies(this.cookies));
        rootJSON.put("appVersion", this.appVersion);
        return rootJSON;
    }

    public static GeneralClientRestoreData parseFromJSON(JSONObject rootJSON) {
        // Indexes values() with the stored number: 1 gives JS, while a number outside 0..1 throws
        // ArrayIndexOutOfBoundsException before the switch runs.
        SiteClientType siteClientType = SiteClientType.values()[JSONHelper.takeInt("siteClientType", rootJSON)];
        switch (siteClientType) {
            case JS: {
                JsClientRestoreData clientRestoreData = JsClientRestoreData.parseFromJSON(
                        JSONHelper.takeJSON("clientRestoreData", rootJSON));
                BackendClientRestoreData backendClientRestoreData = BackendClientRestoreData.parseFromJSON(
                        JSONHelper.takeJSON("backendClientRestoreData", rootJSON));
                List<HttpCookieWrapper> cookies = parseCookies(
                        JSONHelper.takeJSONArray("cookies", rootJSON));
                String appVersion = JSONHelper.takeString("appVersion", rootJSON);
                GeneralClientRestoreData restoreData =
                        new GeneralClientRestoreData(clientRestoreData, backendClientRestoreData, appVersion);
                // Cookies are added after construction because the constructor takes none.
                restoreData.getCookies().addAll(cookies);
                return restoreData;
            }
            // A stored 0 (WEB) ends here and throws, so only JS data can be restored.
            default: {
                throw new IllegalStateException("Can't user such site client type: " + siteClientType);
            }
        }
    }

    /**
     * Keeps list order, so parseCookies rebuilds the cookies in the same order.
     */
    private static JSONArray serializeCookies(List<HttpCookieWrapper> cookies) {
        JSONArray array = new JSONArray();
        for (HttpCookieWrapper cookie : cookies) {
            JSONObject jsonObject = cookie.toJSON();
            array.add(jsonObject);
        }
        return array;
    }

    private static List<HttpCookieWrapper> parseCookies(JSONArray array) {
        List<HttpCookieWrapper> cookies = new ArrayList<>();
        // Reads each element by index as a JSON object; an empty array yields an empty list.
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = JSONHelper.takeJSON(i, array);
            HttpCookieWrapper parsed = HttpCookieWrapper.parseFromJSON(jsonObject);
            cookies.add(parsed);
        }
        return cookies;
    }
}
