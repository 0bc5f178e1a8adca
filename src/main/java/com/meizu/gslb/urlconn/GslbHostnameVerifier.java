/*
 * Hostname verifier that accepts a TLS session when the platform's default verifier matches the
 * certificate to either the host given at construction or the hostname the connection reports.
 */
package com.meizu.gslb.urlconn;

import com.meizu.logger.LoggerHub;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class GslbHostnameVerifier implements HostnameVerifier {

    private String mHost;

    public GslbHostnameVerifier(String host) {
        this.mHost = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        LoggerHub.debug("verify:" + mHost + ">" + hostname);
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(mHost, session) || hv.verify(hostname, session);
    }
}
