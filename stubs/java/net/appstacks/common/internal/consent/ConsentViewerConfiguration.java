/*
 * Stand-in for the maker's consent library (net.appstacks.common.internal.consent, not served by any
 * registry): the addresses of the terms of service and privacy policy documents.
 */
package net.appstacks.common.internal.consent;

public class ConsentViewerConfiguration {

    String tosUrl = "";
    String policyUrl = "";

    /** The documents open in the device's browser, which has its own zoom. */
    public ConsentViewerConfiguration useZoom(boolean useZoom) {
        return this;
    }

    public ConsentViewerConfiguration withTosDocument(String tosUrl) {
        this.tosUrl = tosUrl == null ? "" : tosUrl;
        return this;
    }

    public ConsentViewerConfiguration withPolicyDocument(String policyUrl) {
        this.policyUrl = policyUrl == null ? "" : policyUrl;
        return this;
    }
}
