/*
 * Holds the host, port and description of a proxy that asks for credentials, and passes the user's
 * answer to PTApp for that host and port. The setters must run before inputUsernamePassword or
 * cancel, since both send the stored host and port.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.sdk.ProxySettingHandler;

public class ProxySettingHandlerImpl implements ProxySettingHandler {

  private String proxyDescription;
  private String proxyHost;
  private int proxyPort;

  @Override
  public void cancel() {
    // Sends empty credentials with the last argument true, where inputUsernamePassword passes
    // false.
    PTApp.getInstance().userInputUsernamePasswordForProxy(proxyHost, proxyPort, "", "", true);
  }

  @Override
  public String getProxyDescription() {
    return proxyDescription;
  }

  @Override
  public String getProxyHost() {
    return proxyHost;
  }

  @Override
  public int getProxyPort() {
    return proxyPort;
  }

  @Override
  public void inputUsernamePassword(String userName, String password) {
    PTApp.getInstance().userInputUsernamePasswordForProxy(proxyHost, proxyPort, userName, password, false);
  }

  public void setProxyDescription(String description) {
    proxyDescription = description;
  }

  public void setProxyHost(String host) {
    proxyHost = host;
  }

  public void setProxyPort(int port) {
    proxyPort = port;
  }
}
