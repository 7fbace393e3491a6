package us.zoom.sdk;

/**
 * Answers a proxy's request for a user name and password.
 */
public interface ProxySettingHandler {
    void cancel();

    String getProxyDescription();

    String getProxyHost();

    int getProxyPort();

    void inputUsernamePassword(String userName, String password);
}
