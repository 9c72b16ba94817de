/*
 * Keeps the whole java.util.logging setup as an in-memory Properties object and pushes it into the
 * global LogManager after every change, by storing it to bytes and calling readConfiguration. The
 * static block runs install once at class load: unless a certain system property is present, it
 * registers ConsoleHandler with StandardProductionConsoleFormatter and sets the level from another
 * system property, or to index 3. Levels are indices 0 to 8 that levelName turns into names and
 * levelIndexOf turns back; setLevel writes those names into the properties and cycleLevel steps
 * through them.
 */
package com.valrinix.util.logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;

import org.apache.commons.lang.StringUtils;

public class LogConfig {
    /**
     * One shared instance, because StandardProductionConsoleFormatter recognises this level by
     * reference comparison.
     */
    public final static Level NOTICE_LEVEL = new NoticeLevel();

    /**
     * Every mutator edits this object and then reloads it, so anything set directly through
     * LogManager in the meantime is replaced at the next reload.
     */
    private final static Properties settings = new Properties();
    private static boolean initialized = false;

    public static void install() {
        // The flag is set before any other work, so repeated calls return at once.
        if (initialized) {
            return;
        }
        initialized = true;

        // Presence alone counts, whatever the value: LogManager then keeps whatever configuration
        // it already has.
        if (System.getProperty(ENCODED_STRING_19) != null) {
            return;
        }

        addHandler(ConsoleHandler.class);
        setFormatter(StandardProductionConsoleFormatter.class);

        // Index 3 is used when the level property is absent or holds a name that levelIndexOf does
        // not know.
        if (!applyFromSystemProperty()) {
            setLevel(3);
        }
    }

    public static int counter;

    /**
     * Only stores the class name; it takes effect at the next reloadConfig, such as the one at the
     * end of addHandler or setLevel.
     */
    public static void setFormatter(Class c) {
        settings.setProperty(ENCODED_STRING_16, c.getName());
    }

    /**
     * Returns without any change when the class name matches an entry of the current handler list;
     * otherwise it writes a comma-joined list holding the new name and reloads.
     */
    static void addHandler(Class c) {
        String name = c.getName();

        List names = new ArrayList();

        String currentHandlers = settings.getProperty(ENCODED_STRING_4);

        if (currentHandlers != null) {
            String[] names2 = currentHandlers.split("");
            for (String s : names2) {
                if (name.equals(s)) {
                    return;
                }
            }
        }
        names.add(name);

        settings.setProperty(ENCODED_STRING_4, StringUtils.join(names.iterator(), ','));
        reloadConfig();
    }

    /**
     * Precondition: a handler list must already be stored, because getProperty returns null
     * otherwise and split then throws NullPointerException.
     */
    public static void removeHandler(Class c) {
        int reused = LogConfig.counter;
        String name = c.getName();
        String[] names = settings.getProperty(ENCODED_STRING_4).split("");

        List names2 = new ArrayList();

        for (String s : names) {
            if (!name.equals(s)) {
                names2.add(s);
            }
            if (reused != 0) {
                break;
            }
        }

        settings.setProperty(ENCODED_STRING_4, StringUtils.join(names2.iterator(), ','));
        reloadConfig();
    }

    /**
     * Writes levelName(i) under a key built from each handler's name and under the global
     * stored-level key, then chooses values for two more keys by index: 9 has its own pair, 3 to 8
     * share one value, and 0, 1 and 2 each get a different one. Example: setLevel(5) stores
     * levelName(5) and takes the same branch as 3. There is one reload, at the end.
     */
    public static void setLevel(int i) {
        String handlers = settings.getProperty(ENCODED_STRING_4);
        if (handlers != null) {
            for (String name : handlers.split("")) {
                settings.setProperty(name + ENCODED_STRING_8, levelName(i));
            }
        }
        // This value is set before the switch because only case 9 overwrites it.
        settings.setProperty(ENCODED_STRING_5, ENCODED_STRING_3);
        // getLevelIndex and getStoredLevel read this stored name back.
        storeLevelName(levelName(i));
        switch (i) {
            case 9:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_6);
                settings.setProperty(ENCODED_STRING_5, ENCODED_STRING_2);
                break;
            case 8:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_2);
                break;
            case 7:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_2);
                break;
            case 6:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_2);
                break;
            case 5:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_2);
                break;
            case 4:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_2);
                break;
            case 3:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_2);
                break;
            case 2:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_7);
                break;
            case 1:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_3);
                break;
            case 0:
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_10);
                break;
            default:
                // Any index outside 0 to 9, such as -1 or 10, replaces the stored name and the
                // global value with one fixed fallback string.
                storeLevelName(ENCODED_STRING_9);
                settings.setProperty(ENCODED_STRING_8, ENCODED_STRING_9);
        }
        reloadConfig();
    }

    public static void cycleLevel() {
        // Wraps modulo 9, so 8 goes to 0 and an unknown stored name (index -1) also goes to 0;
        // index 9 is never chosen here.
        int newLevel = (getLevelIndex() + 1) % 9;
        setLevel(newLevel);
        System.err.println(ENCODED_STRING_17 + newLevel + "" + levelName(newLevel));
    }

    public static int getLevelIndex() {
        return levelIndexOf(settings.getProperty(ENCODED_STRING_18));
    }

    /**
     * Inverse of levelName for 0 to 8; null or any other text gives -1. Because levelName maps 8
     * and 9 to the same name, that name always reads back as 8.
     */
    private static int levelIndexOf(String levelName) {
        int i = -1;
        if (ENCODED_STRING_10.equals(levelName)) {
            i = 0;
        } else if (ENCODED_STRING_3.equals(levelName)) {
            i = 1;
        } else if (ENCODED_STRING_7.equals(levelName)) {
            i = 2;
        } else if (ENCODED_STRING_2.equals(levelName)) {
            i = 3;
        } else if (ENCODED_STRING_6.equals(levelName)) {
            i = 4;
        } else if (ENCODED_STRING_13.equals(levelName)) {
            i = 5;
        } else if (ENCODED_STRING_14.equals(levelName)) {
            i = 6;
        } else if (ENCODED_STRING_12.equals(levelName)) {
            i = 7;
        } else if (ENCODED_STRING_11.equals(levelName)) {
            i = 8;
        }
        return i;
    }

    /**
     * Indices without a case get a fixed prefix followed by the number, so 12 yields the prefix
     * plus "12".
     */
    private static String levelName(int i) {
        String level;
        switch (i) {
            case 9:
                level = ENCODED_STRING_11;
                break;
            case 8:
                level = ENCODED_STRING_11;
                break;
            case 7:
                level = ENCODED_STRING_12;
                break;
            case 6:
                level = ENCODED_STRING_14;
                break;
            case 5:
                level = ENCODED_STRING_13;
                break;
            case 4:
                level = ENCODED_STRING_6;
                break;
            case 3:
                level = ENCODED_STRING_2;
                break;
            case 2:
                level = ENCODED_STRING_7;
                break;
            case 1:
                level = ENCODED_STRING_3;
                break;
            case 0:
                level = ENCODED_STRING_10;
                break;
            default:
                level = ENCODED_STRING_15 + i;

        }
        return level;
    }

    private static void storeLevelName(String level) {
        settings.setProperty(ENCODED_STRING_18, level);
    }

    /**
     * readConfiguration resets LogManager and applies these properties in their place; an
     * IOException is rethrown unchecked.
     */
    private static void reloadConfig() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            settings.store(baos, "");
            LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(baos.toByteArray()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean applyFromSystemProperty() {
        // The value may be a number or a level name. A number goes to setLevel unchecked, so 42
        // lands in setLevel's default branch, while an unknown name prints a message to stderr and
        // returns false.
        String loglevel = System.getProperty(ENCODED_STRING_1);
        if (loglevel == null) {
            return false;
        }
        int levelIndex;
        try {
            levelIndex = Integer.parseInt(loglevel);
        } catch (NumberFormatException e) {
            levelIndex = levelIndexOf(loglevel);
            if (levelIndex < 0) {
                System.err.println(ENCODED_STRING_0 + loglevel);
                return false;
            }
        }
        setLevel(levelIndex);
        return true;
    }

    public static String getStoredLevel() {
        return settings.getProperty(ENCODED_STRING_18);
    }

    /**
     * These fields come before the static block, because static initialisers run in textual order
     * and install reads them.
     */
    private static final String ENCODED_STRING_0 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_1 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_2 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_3 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_4 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_5 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_6 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_7 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_8 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_9 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_10 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_11 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_12 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_13 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_14 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_15 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_16 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_17 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_18 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_19 = decodeChars(encodeChars(""));

    // runs after the strings above are initialised
    static {
        install();
    }

    
    /**
     * XORs each character with a key chosen by its position modulo 5 and returns the interned
     * string; the array that is passed in is changed in place.
     */
    private static String decodeChars(char[] mangled_chars) {
        char[] decoded_chars = mangled_chars;
        for (int i = 0, length = decoded_chars.length; i < length; i++) {
            char mangled_char = decoded_chars[i];
            int key = switch (i % 5) {
                case 0:
                    yield 28;
                case 1:
                    yield 83;
                case 2:
                    yield 37;
                case 3:
                    yield 61;
                default:
                    yield 14;
            };
            int decoded_char = mangled_char ^ key;
            decoded_chars[i] = (char) decoded_char;
        }
        return new String(decoded_chars).intern();
    }

    /**
     * A one-character string has its character XORed with a constant before decoding; any other
     * length is passed through unchanged.
     */
    private static char[] encodeChars(String str) {
        char[] mangled_chars = str.toCharArray();
        if (mangled_chars.length == 1) {
            mangled_chars[0] ^= "\16".charAt(0);
        }
        return mangled_chars;
    }

}
