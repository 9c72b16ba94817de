/*
 * Holds five observable settings and, on construction, loads three of them from the settings
 * store: the path and two Boolean flags. Each flag reads true unless the stored text equals
 * strings[2], so a flag with no saved value stays true. save writes back the path and the two
 * flags under their setting names; keys for reading and writing both come from each setting's
 * name.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.SettingsStore;

class PersistedSettings {
    public final ObservableValue pathSetting;
    public final ObservableValue urlSetting;
    public final ObservableValue enabledSetting;
    public final ObservableValue debugSetting;
    public final ObservableValue valueSetting;

    public PersistedSettings(String defaultValue) {
        boolean isDebugPhase = ExceptionHandler.debugLevel != 0;

        this.pathSetting = new ObservableValue(strings[5], "");
        this.urlSetting = new ObservableValue(strings[4], "");
        this.enabledSetting = new ObservableValue(strings[3], Boolean.valueOf(true));
        this.debugSetting = new ObservableValue(strings[0], Boolean.valueOf(true));
        this.valueSetting = new ObservableValue(strings[1], "");

        String savedValue = loadPreference(this.pathSetting.name);
        // A missing path key leaves the empty default in place.
        if (savedValue != null) {
            this.pathSetting.setValueNotify(savedValue);
        }

        // A missing key makes the equals test false, so the flag is true; only stored text exactly
        // equal to strings[2] turns it off.
        this.enabledSetting.setValueNotify(Boolean.valueOf(!strings[2].equals(loadPreference(this.enabledSetting.name))));
        this.debugSetting.setValueNotify(Boolean.valueOf(!strings[2].equals(loadPreference(this.debugSetting.name))));
        // valueSetting takes the constructor argument and is never read from the store.
        this.valueSetting.setValueNotify(defaultValue);

        if (isDebugPhase) {
            Memento.counter++;
        }
    }

    public void save() {
        // Persists the path and both flags, each stored as its setting object's toString() text.
        storePreference(this.pathSetting);
        storePreference(this.enabledSetting);
        storePreference(this.debugSetting);
    }

    private static String loadPreference(String key) {
        return SettingsStore.getInstance().getProperty(key);
    }

    /**
     * Writes under value.name, the same key loadPreference reads in the constructor.
     */
    private static void storePreference(ObservableValue value) {
        SettingsStore.getInstance().setProperty(value.name, value.toString());
    }

    // Decodes an entry of the XOR-obfuscated string table
    private static String decodeChars(final char[] original) {
        for (int length = original.length, i = 0; i < length; ++i) {
            original[i] ^= (char)(
                switch(i % 5) {
                    case 0: yield 10;
                    case 1: yield 64;
                    case 2: yield 63;
                    case 3: yield 63;
                    default: yield 49;
                }
            );
        }
        return new String(original).intern();
    }
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length ==  1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= '\u0031';
        }
        return charArray;
    }

    private static String[] strings;

    static {
        PersistedSettings.strings = new String[] { decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")) };
    }
}
