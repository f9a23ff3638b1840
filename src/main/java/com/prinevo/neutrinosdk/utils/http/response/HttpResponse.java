/*
 * Plain mutable holder for a status code, body text and optional redirect location; the
 * two-argument constructor leaves the location null.
 */
package com.prinevo.neutrinosdk.utils.http.response;

public class HttpResponse {
    private int responseCode;
    private String responseText;
    private String redirectLocation;

    public HttpResponse(int responseCode, String responseText) {
        this.responseCode = responseCode;
        this.responseText = responseText;
    }

    public HttpResponse(int responseCode, String responseText, String redirectLocation) {
        this.responseCode = responseCode;
        this.responseText = responseText;
        this.redirectLocation = redirectLocation;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public String getRedirectLocation() {
        return redirectLocation;
    }

    public void setRedirectLocation(String redirectLocation) {
        this.redirectLocation = redirectLocation;
    }

    @Override
    public String toString() {
        // The replace makes a single pass, so "\n\n\n\n" becomes "\n\n", not "\n": longer blank
        // runs shrink but are not fully collapsed. A null body stays null and prints as null.
        String normalizedText = responseText != null ? responseText.replace("\n\n", "\n") : null;
        // The reported length comes from the original text, so it can exceed the length of the
        // shown text once blank lines are folded; a null body reports 0.
        return "HttpResponse{" +
                "responseCode=" + responseCode +
                ", redirectLocation='" + redirectLocation + '\'' +
                ", responseLength='" + (responseText != null ? responseText.length() : 0) + '\'' +
                ", responseText='" + normalizedText + '\'' +
                '}';
    }

    public Object getLocation() {
        return null;
    }

}
