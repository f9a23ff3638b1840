/*
 * Wraps a java.net.HttpCookie so it can be saved and restored, either as a JSON object through
 * toJSON and parseFromJSON or through Java Externalizable streams. Both forms store name, value,
 * domain, path, port list, max age, discard, version and the secure flag; the comment and comment
 * URL are not saved. Restoring builds a new HttpCookie and applies each saved attribute to it. The
 * getters delegate straight to the wrapped cookie.
 */
package com.prinevo.neutrinosdk.utils.http;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class HttpCookieWrapper implements Externalizable {
    /**
     * The cookie is held by reference, as passed in and as returned by getEntry, so changes made
     * through setComment are visible to anyone else holding it.
     */
    private HttpCookie httpCookie;

    // Needed by Externalizable deserialization
    public HttpCookieWrapper() {
    }

    public HttpCookieWrapper(HttpCookie httpCookie) {
        this.httpCookie = httpCookie;
    }

    public HttpCookie getEntry() {
        return httpCookie;
    }

    public String getDomain() {
        return httpCookie.getDomain();
    }

    public String getComment() {
        return httpCookie.getComment();
    }

    public void setComment(String comment) {
        httpCookie.setComment(comment);
    }

    public boolean getSecure() {
        return httpCookie.getSecure();
    }

    public String getPortlist() {
        return httpCookie.getPortlist();
    }

    public boolean hasExpired() {
        return httpCookie.hasExpired();
    }

    public String getPath() {
        return httpCookie.getPath();
    }

    public String getValue() {
        return httpCookie.getValue();
    }

    public String getName() {
        return httpCookie.getName();
    }

    public int getVersion() {
        return httpCookie.getVersion();
    }

    public boolean getDiscard() {
        return httpCookie.getDiscard();
    }

    public long getMaxAge() {
        return httpCookie.getMaxAge();
    }

    public String getCommentURL() {
        return httpCookie.getCommentURL();
    }

    public JSONObject toJSON() {
        JSONObject i = new JSONObject();
        i.put("domain", this.getDomain());
        i.put("maxAge", this.getMaxAge());
        i.put("path", this.getPath());
        i.put("portList", this.getPortlist());
        i.put("name", this.getName());
        i.put("value", this.getValue());
        i.put("discard", this.getDiscard());
        i.put("version", this.getVersion());
        i.put("secure", this.getSecure());
        return i;
    }

    public static HttpCookieWrapper parseFromJSON(JSONObject jsonObject) {
        String name=   JSONHelper.takeString("name", jsonObject);
        String value=   JSONHelper.takeString("value", jsonObject);
        boolean discard=  JSONHelper.takeBool("discard", jsonObject);
        String domain=   JSONHelper.takeString("domain", jsonObject);
        String path=   JSONHelper.takeString("path", jsonObject);
        String portList=   JSONHelper.takeString("portList", jsonObject);
        boolean secure=   JSONHelper.takeBool("secure", jsonObject);
        int version=   JSONHelper.takeInt("version", jsonObject);
        // maxAge is read through toString and Long.parseLong, so it works whether the JSON library
        // returns the number as an Integer or a Long.
        long maxAge=   Long.parseLong(jsonObject.get("maxAge").toString());
        // The HttpCookie constructor rejects invalid or reserved names with
        // IllegalArgumentException.
        HttpCookie entry=new HttpCookie(name, value);
        entry.setDiscard(discard);
        entry.setDomain(domain);
        entry.setPath(path);
        entry.setPortlist(portList);
        entry.setSecure(secure);
        entry.setVersion(version);
        // HttpCookie measures maxAge from when the object was created, so a rebuilt cookie's
        // expiry counts from this moment.
        entry.setMaxAge(maxAge);
        return new HttpCookieWrapper(entry);
    }

    @Override
    public String toString() {
        return "HttpCookieWrapper{" +
                "httpCookie=" + httpCookie +
                '}';
    }

    /**
     * Wraps each cookie in list order without copying it, and sizes the result list to the input
     * up front.
     */
    public static List<HttpCookieWrapper> parseFromCookiesList(List<HttpCookie> cookies) {
        List<HttpCookieWrapper> list = new ArrayList<>(cookies.size());
        for (HttpCookie c : cookies) {
            list.add(new HttpCookieWrapper(c));
        }
        return list;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Fields must be read in exactly the order writeExternal wrote them; reordering either
        // method corrupts restored cookies.
        String name=   in.readUTF();
        String value=   in.readUTF();
        // Empty strings are mapped back to null, so a domain, path or port list that really was
        // empty comes back as null.
        String domain=   nullIfEmpty(in.readUTF());
        long maxAge=   in.readLong();
        String path=   nullIfEmpty(in.readUTF());
        String portList=   nullIfEmpty(in.readUTF());
        boolean discard=  in.readBoolean();
        int version=   in.readInt();
        boolean secure=   in.readBoolean();
        httpCookie=new HttpCookie(name, value);
        httpCookie.setDiscard(discard);
        httpCookie.setDomain(domain);
        httpCookie.setPath(path);
        httpCookie.setPortlist(portList);
        httpCookie.setSecure(secure);
        httpCookie.setVersion(version);
        httpCookie.setMaxAge(maxAge);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // writeUTF cannot take null, so the attributes that may be null go through emptyIfNull,
        // while name and value are written directly.
        out.writeUTF(this.getName());
        out.writeUTF(this.getValue());
        out.writeUTF(emptyIfNull(this.getDomain()));
        out.writeLong(this.getMaxAge());
        out.writeUTF(emptyIfNull(this.getPath()));
        out.writeUTF(emptyIfNull(this.getPortlist()));
        out.writeBoolean(this.getDiscard());
        out.writeInt(this.getVersion());
        out.writeBoolean(this.getSecure());
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    private static String nullIfEmpty(String s) {
        return s.isEmpty() ? null : s;
    }
}
