/*
 * Holds the proxy type, host, port, user and password as shared static ObservableValues, loaded
 * from the default SettingsStore when the class initializes. After loading, each value gets a
 * PersistSync listener, so later changes reach that listener. The query methods read the current
 * values and build host-and-port strings, credential strings and a socket address. Each of them
 * returns null whenever isProxyEnabled is false.
 */
package com.valrinix.util;

import com.valrinix.util.ui.SettingsStore;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

public class ProxySettings {
    /**
     * The port stays at this value when no stored port exists or the stored text does not parse.
     */
    public static final int DEFAULT_PORT = 3128;

    public static final String PROXY_TYPE_KEY = decodeString(prepareChars(""));
    public static final String PROXY_HOST_KEY = decodeString(prepareChars(""));
    public static final String PROXY_PORT_KEY = decodeString(prepareChars(""));
    public static final String PROXY_USER_KEY = decodeString(prepareChars(""));
    public static final String PROXY_PASS_KEY = decodeString(prepareChars(""));

    public static final String PROXY_SCHEME = decodeString(prepareChars(""));
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;

    /**
     * Each starting value stays in place until the static block replaces it with a stored one.
     */
    public static final ObservableValue proxyType = new ObservableValue(decodeString(prepareChars("")), ProxyMode.NoProxy);
    public static final ObservableValue proxyHost = new ObservableValue(decodeString(prepareChars("")), (String) null);
    public static final ObservableValue proxyPort = new ObservableValue(decodeString(prepareChars("")), Integer.valueOf(DEFAULT_PORT));
    public static final ObservableValue proxyUser = new ObservableValue(decodeString(prepareChars("")), (String) null);
    public static final ObservableValue proxyPassword = new ObservableValue(decodeString(prepareChars("")), (String) null);

    public static final SettingsStore preferences = SettingsStore.getDefault();
    private static final ChangeListener settingsListener = new ProxySettingsListener();
    /**
     * Holds every PersistSync created by bind, so each listener stays referenced for the life of
     * the class.
     */
    private static final List bindings = new ArrayList();
    public static int changeCount;

    static {
        // The listener is added before loading, so the loaded proxy type already reaches
        // settingsListener.
        proxyType.addChangeListener(settingsListener);
        String modeName = preferences.getProperty(PROXY_TYPE_KEY);

        try {
            // An unknown name makes valueOf throw IllegalArgumentException, which is ignored and
            // leaves the type at NoProxy.
            if (modeName != null)
                proxyType.setValueNotify(ProxyMode.valueOf(modeName));
        } catch (IllegalArgumentException illegalArgumentException) {
        }

        // These three are set even when the store returns null for a key, so null passes through
        // to the value.
        proxyHost.setValueNotify(preferences.getProperty(PROXY_HOST_KEY));
        proxyUser.setValueNotify(preferences.getProperty(PROXY_USER_KEY));
        proxyPassword.setValueNotify(preferences.getProperty(PROXY_PASS_KEY));

        String portString = preferences.getProperty(PROXY_PORT_KEY);

        try {
            if (portString != null) {
                // Text such as "abc" throws NumberFormatException, a subtype of
                // IllegalArgumentException, so the port stays at 3128.
                proxyPort.setValueNotify(Integer.valueOf(portString));
            }
        } catch (IllegalArgumentException ignored) {
        }

        // Binding happens only after loading, so the loaded values do not reach the PersistSync
        // listeners during initialization.
        bind(proxyType, PROXY_TYPE_KEY);
        bind(proxyHost, PROXY_HOST_KEY);
        bind(proxyPort, PROXY_PORT_KEY);
        bind(proxyUser, PROXY_USER_KEY);
        bind(proxyPassword, PROXY_PASS_KEY);
    }

    private static void bind(ObservableValue value, String key) {
        PersistSync listener = new PersistSync(value, key);
        bindings.add(listener);
        value.addChangeListener(listener);
    }

    /**
     * Being enabled needs a type other than NoProxy, a non-empty host and a port of at least 1.
     * For example, a host with port 0 gives false.
     */
    public static boolean isProxyEnabled() {
        if (proxyType.getValue() == ProxyMode.NoProxy) {
            return false;
        } else {
            String host = (String) proxyHost.getValue();
            if (host != null && !host.isEmpty()) {
                int port = ((Integer) proxyPort.getValue());
                return port >= MIN_PORT;
            } else {
                return false;
            }
        }
    }

    private static String getHostAndPort() {
        if (!isProxyEnabled()) {
            return null;
        } else {
            String host = (String) proxyHost.getValue();
            Object port = proxyPort.getValue();
            // The result concatenates the host, a string literal and the port's string form.
            return host + "" + port;
        }
    }

    public static String getProxyCredentialsHostAndPort() {
        String hostAndPort = getHostAndPort();
        if (hostAndPort == null) {
            return null;
        } else {
            // Credentials, when present, are placed in front of the host and port.
            String credentials = getProxyCredentials();
            if (credentials != null) {
                hostAndPort = credentials + "" + hostAndPort;
            }
            return hostAndPort;
        }
    }

    public static String getProxyCredentials() {
        if (!isProxyEnabled()) {
            return null;
        } else {
            String user = (String) proxyUser.getValue();
            if (user != null && !user.isEmpty()) {
                String password = (String) proxyPassword.getValue();
                if (password != null && !password.isEmpty()) {
                    // The password is appended only when it is non-empty; with an empty or null
                    // password, the user name alone is returned.
                    return user + "" + password;
                } else {
                    return user;
                }
            } else {
                return null;
            }
        }
    }

    public static InetSocketAddress getProxyAddress() {
        if (!isProxyEnabled()) {
            return null;
        } else {
            String host = (String) proxyHost.getValue();
            int port = (Integer) proxyPort.getValue();
            // The Proxy is always of HTTP type, whichever non-NoProxy mode is set. The
            // InetSocketAddress constructor resolves the host name and throws
            // IllegalArgumentException for a port above 65535.
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
            return (InetSocketAddress) proxy.address();
        }
    }

    private static char[] prepareChars(String chars) {
        char[] charArray = chars.toCharArray();
        // Input of exactly one character gets one extra XOR before decoding; input of any other
        // length passes through unchanged.
        if (charArray.length == 1)
            charArray[0] ^= 9;
        return charArray;
    }

    // XOR-decodes an encoded string constant
    private static String decodeString(char[] encoded) {
        int length = encoded.length;
        char[] chars = encoded;
        // The masks cycle with index % 5, so index 7 uses the case 2 mask. Because XOR is its own
        // inverse, applying the same masks twice restores the input. The array is changed in
        // place.
        for (int index = 0; index < length; index++) {
            char c = chars[index];
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 9;
                    break;
            }

            chars[index] = (char) (c ^ mask);
        }

        // intern returns the canonical String instance for equal contents.
        return new String(chars).intern();
    }
}
