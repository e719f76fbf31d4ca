/*
 * Checks HTTPS hostnames by forwarding every call to the default HostnameVerifier of
 * HttpsURLConnection.
 */
package com.taldelor.assistant.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier {

  // 交给系统默认的主机名校验
  @Override
  public boolean verify(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
