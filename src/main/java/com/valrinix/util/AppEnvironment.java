/*
 * Holds per-session environment facts (user name, application version, a working directory read
 * from a system property, the local host name and an icon image) and keeps one version string
 * persisted in the shared SettingsStore under a fixed key. The constructor reads the persisted
 * value, seeds it with the current version when none exists, and rewrites the stored entry
 * whenever it differs from the version passed in. One process-wide instance is held statically;
 * getInstance returns null until setInstance has been called and otherwise returns whatever was
 * last set.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.SettingsStore;

import java.awt.Image;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class AppEnvironment
{
    private String appVersion;
    private String savedValue;
    private String userDirectory;
    private String hostName;
    private String userName;
    public final Image icon;
    public String extraInfo;
    private static AppEnvironment instance = null;
    /**
     * Key of the persisted version entry in SettingsStore; it is decoded once when the class
     * loads, before any constructor runs.
     */
    private static final String storageKey = decodeStrings(toXorChars(""));
    /**
     * Index 0 names the system property read for userDirectory, indexes 1 to 3 are the line
     * prefixes used by toString, and index 4 is what getDefaultValue returns.
     */
    private static String strings[] = {
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars(""))
    };

    public String getAppVersion()
    {
        return appVersion;
    }

    public String getSavedValue()
    {
        return savedValue;
    }

    public String getDefaultValue()
    {
        return strings[4];
    }

    public String getSystemName()
    {
        return SystemUtils.getPlatformKey();
    }

    public String getUserDirectory()
    {
        return userDirectory;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getHostName2()
    {
        return hostName;
    }

    public void setSavedValue(String value)
    {
        // Writes through to the settings store at once, so the field and the stored entry stay
        // equal after this call.
        savedValue = value;
        storePreference(storageKey, savedValue);
    }

    private static String loadPreference(String key)
    {
        return SettingsStore.getInstance().getProperty(key);
    }

    private static void storePreference(String key, String value)
    {
        SettingsStore.getInstance().setProperty(key, value);
    }

    public String getOsName()
    {
        return null;
    }

    public String getJavaVersion()
    {
        return null;
    }

    public List newEmptyList()
    {
        return new ArrayList();
    }

    public static AppEnvironment getInstance()
    {
        return instance;
    }

    public static void setInstance(AppEnvironment instance)
    {
        AppEnvironment.instance = instance;
    }

    /**
     * Builds three newline-terminated lines: user name, version, then the directory followed
     * directly by the host name with no separator between them.
     */
    public String toString()
    {
        int bpIndex = ExceptionHandler.debugLevel;
        StringBuffer sb = new StringBuffer();
        sb.append(strings[1] + getUserName() + "\n");
        sb.append(strings[3] + getAppVersion() + "\n");
        sb.append(strings[2] + userDirectory + "" + hostName + "\n");
        String result = sb.toString();
        if(Memento.counter != 0)
            ExceptionHandler.debugLevel = bpIndex + 1;
        return result;
    }

    public AppEnvironment(String userName, String version, IconType iconType)
    {
        extraInfo = null;
        this.userName = userName;
        appVersion = version;
        // Null when the named system property is not set.
        userDirectory = System.getProperty(strings[0]);
        try
        {
            InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostName();
        }
        catch(UnknownHostException uhe)
        {
            // An unresolvable local host leaves an empty string rather than null, so callers and
            // toString never see null here.
            hostName = "";
        }
        savedValue = loadPreference(storageKey);
        // First run: nothing stored yet, so the current version is both remembered and persisted.
        if(savedValue == null)
        {
            savedValue = version;
            storePreference(storageKey, version);
            if(ExceptionHandler.debugLevel == 0)
            {
                // icon is final, so this early return and the fall-through path below must each
                // assign it exactly once.
                icon = iconType.getImageIcon().getImage();
                return;
            }
        }
        // The comparison ignores case: a stored "1.2A" against version "1.2a" leaves the store
        // alone, while a stored "1.2" against "1.3" overwrites it. savedValue keeps "1.2", so
        // getSavedValue reports the value found at startup.
        if(!version.equalsIgnoreCase(savedValue))
            storePreference(storageKey, version);
        icon = iconType.getImageIcon().getImage();
    }

    /**
     * Only a one-character input is XORed here, with a fixed value; longer inputs reach
     * decodeStrings unchanged.
     */
    private static char[] toXorChars(String xorString)
    {
        char chars[] = xorString.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x15;
        return chars;
    }

    // XOR-decodes an encoded literal with a five-value rolling key
    private static String decodeStrings(char xorString[])
    {
        int len = xorString.length;
        // The XOR value depends on i % 5 and so repeats every five characters; the result is
        // interned, so equal decoded strings share a single instance.
        for(int i = 0; i < len; i++)
            xorString[i] = (char)(xorString[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 21 : 91 : 122 : 77 : 9));

        return (new String(xorString)).intern();
    }

}
