// Stand-in for the Piwik (Matomo) Android SDK (org.piwik.sdk, not served): no hit is sent; the
// tracker records what it is given.
package org.piwik.sdk.dispatcher;

public enum DispatchMode {
    ALWAYS
}
