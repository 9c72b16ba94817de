/*
 * Keeps three observable server settings, mode, id and port, in static state set up once when the
 * class loads. The static block gives each setting a default, then loads the saved values from the
 * default SettingsStore. Only after that does it attach one SettingSyncListener per setting, keyed
 * by the matching preference key. isBroadcast and getAssignedId read the current values each time
 * they are called.
 */
package com.valrinix.license;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ServerSettings</code> holds the configuration
 * about how to connect to the registration server(s).
 * <ul><li>Mode in <code>modeSetting</code>
 * <li>Host or ID in <code>idSetting</code>
 * <li>Port number in <code>portSetting</code></ul>
 */
public class ServerSettings
{
    /**
     * These keys are used both to read the saved values and to register the sync listeners.
     */
    public static final String idKey = xorDecode(toXorChars(""));
    public static final String portKey = xorDecode(toXorChars(""));

    public static final String modeKey = xorDecode(toXorChars(""));
    public static final ObservableValue modeSetting;
    public static final ObservableValue idSetting;
    public static final ObservableValue portSetting;

    /**
     * The port setting starts from this value until a saved port replaces it.
     */
    public static final int defaultPort = 8090;
    public static final int maxPort = 65535;
    public static final int protocolVersion = 1;

    public static final SettingsStore preferences = SettingsStore.getDefault();

    /**
     * Holds a reference to each SettingSyncListener that registerSetting makes, which gives three
     * after the static block.
     */
    private static final List entries = new ArrayList();

    static {
        // Create the observable values
        modeSetting = new ObservableValue(xorDecode(toXorChars("")), ConfigFlags.Master);
        idSetting = new ObservableValue(xorDecode(toXorChars("")), (String) null);
        portSetting = new ObservableValue(xorDecode(toXorChars("")), (Integer) defaultPort);

        // now get from saved preferences if there are any
        final String modeStr = preferences.getProperty(modeKey);
        try {
            if (modeStr != null) {
                // A saved string that valueOf rejects with IllegalArgumentException leaves the
                // Master default in place once the trace is printed.
                modeSetting.setValueNotify(ConfigFlags.valueOf(modeStr));
            }
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The id is set whether or not the property exists, taking whatever getProperty returns
        // for the key.
        idSetting.setValueNotify(preferences.getProperty(idKey));
        final String portStr = preferences.getProperty(portKey);
        try {
            if (portStr != null) {
                // NumberFormatException is an IllegalArgumentException, so a non-numeric port such
                // as "80a" is caught and the port stays at 8090.
                portSetting.setValueNotify(Integer.valueOf(portStr));
            }
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // ...and bind observers
        registerSetting(modeSetting, modeKey);
        registerSetting(idSetting, idKey);
        registerSetting(portSetting, portKey);
    }


    private static void registerSetting(final ObservableValue setting, final String key) {
        SettingSyncListener settingSyncListener = new SettingSyncListener(setting, key);
        entries.add(settingSyncListener);
        setting.addChangeListener(settingSyncListener);
    }


    /**
     * @return <i>true</i> if <code>modeSetting.getValue()</code> results in
     * <code>Broadcast</code>
     */
    public static boolean isBroadcast() {
        // The comparison is by reference, so it is true only when the current value is the
        // Broadcast constant itself.
        return modeSetting.getValue() == ConfigFlags.Broadcast;
    }


    public static String getAssignedId() {
        if (modeSetting.getValue() == ConfigFlags.Assigned) {
            // Id and port are joined with nothing between them; id "srv" and port 8090 give
            // "srv8090", and a null id appears as "null".
            return (String) idSetting.getValue() + "" + portSetting.getValue();
        }
        else {
            // Any mode other than Assigned gives null.
            return null;
        }
    }


    /**
     * A one-character string has its character XORed with 0x59 before xorDecode runs.
     */
    private static char[] toXorChars(final String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x59;
        }
        return chars;
    }


    /**
     * XORs each char with a key chosen by its index modulo 5, so index 6 uses 0x64, and interns
     * the result.
     */
    private static String xorDecode(final char[] ca) {
        for (int i = 0, l = ca.length; i < l; i++) {
            final int k;
            switch (i % 5) {
                case 0:
                    k = 0x18;
                    break;
                case 1:
                    k = 0x64;
                    break;
                case 2:
                    k = 0x44;
                    break;
                case 3:
                    k = 0x10;
                    break;
                default:
                    k = 0x59;
                    break;
            }
            ca[i] ^= k;
        }
        return (new String(ca)).intern();
    }
}
