/*
 * Runs a daily check that wakes every hour and fetches once a day has passed since the last
 * recorded check. It parses the result into a ParameterStore and looks up an ExportSummary for the
 * current environment, showing it on the Swing thread if found. The last check time is kept in
 * SettingsStore, so the daily spacing carries across restarts.
 */
package com.valrinix;

import com.valrinix.util.AppEnvironment;
import com.valrinix.util.OgdlDocument;
import com.valrinix.util.ui.SettingsStore;

import javax.swing.SwingUtilities;

import ogdl.Graph;

public class UpdateChecker {
    private static final long HOUR_MILLIS = 60*60*1000L;
    private static final long DAY_MILLIS = 60*60*24*1000L;

    private static final String lastCheckKey = decodeString(toXorChars(""));

    /**
     * Epoch milliseconds of the last check; it stays 0 until a value is stored, so the first pass
     * of the loop always fetches.
     */
    private long lastCheckTime = 0;

    public static boolean verbose = false;

    public static void start(final AppEnvironment env) {
    }

    /**
     * A stored value that is not a decimal long makes Long.parseLong throw NumberFormatException
     * here.
     */
    private UpdateChecker() {
        final String data = loadValue(lastCheckKey);
        if(data != null) {
            lastCheckTime = Long.parseLong(data);
        }
    }

    private void runLoop(AppEnvironment env) {
        try {
            long currentTime;
            while (true) {
                currentTime = System.currentTimeMillis();
                // Example: with a last check at time T and hourly wakes, the fetch happens on the
                // first wake at or after T plus 24 hours, up to an hour late.
                if (currentTime - lastCheckTime >= DAY_MILLIS) {
                    final String result = fetchInfo(env);
                    final ExportSummary summary = processResult(env, result);
                    if (summary != null) {
                        showResult(summary);
                    }
                    // Stored even when nothing was found or parsing failed, so the next attempt
                    // waits a full day; an interrupt during the sleep below ends the loop.
                    storeValue(lastCheckKey, Long.valueOf(currentTime).toString());
                    lastCheckTime = currentTime;
                }
                Thread.sleep(HOUR_MILLIS);
            }
        } catch (InterruptedException ex) {
            // stop checking when interrupted
        }
    }

    private String fetchInfo(final AppEnvironment env) {
        ReportUploader collector = ReportUploader.create();
        String result = collector.upload(env);
        System.out.println(strings[0]+result);
        return result;
    }

    /**
     * Parse errors leave the store unloaded and yield null. Once loaded, a match on the four
     * environment values returns at once unless verbose is set; otherwise diagnostics are printed
     * and the possibly null summary is returned.
     */
    private ExportSummary processResult(final AppEnvironment env, String result) {
        final ParameterStore store = new ParameterStore();
        try {
            Graph graph = OgdlDocument.parseGraphString(result);
            store.load(new OgdlDocument(graph));
        } catch (Exception ex) {
            // ignore silently, the store stays unloaded
        }
        if(store.isLoaded()) {
            final String key = env.getUserName();
            final String date = env.getDefaultValue();
            final String env1 = env.getSavedValue();
            final String version = env.getSystemName();
            System.out.println(strings[4]);

            final ExportSummary summary = store.find(key, date, env1, version);
            if(summary != null) {
                System.out.println(strings[1]+summary.getName());
                if(! verbose) {
                    return summary;
                }
            }
            System.out.println(strings[2]);
            System.out.println(strings[5]+env.getAppVersion());
            System.out.println(strings[3]+env1);

            return summary;
        } else {
            return null;
        }
    }

    private void showResult(final ExportSummary summary) {
        StatusMessageHandler handler = new StatusMessageHandler(this, summary);
        // invokeLater queues the display on the Swing event dispatch thread instead of running it
        // on the checking thread.
        SwingUtilities.invokeLater(new DeferredTaskRunner(this, handler));
    }

    private static String loadValue(String key) {
        return SettingsStore.getInstance().getProperty(key);
    }

    private static void storeValue(String key, String data) {
        SettingsStore.getInstance().setProperty(key, data);
    }

    /**
     * Runs the blocking loop on the calling thread and returns only after an interrupt.
     */
    static void launch(UpdateChecker checker, AppEnvironment env) {
        checker.runLoop(env);
    }

    private static String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
    };

    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if(arr.length== 1) {
            arr[0] ^= 0x3c;
        }
        return arr;
    }

    /**
     * XORs each char in place with a key picked by its position modulo 5 and returns the interned
     * result.
     */
    private static String decodeString(char[] chars) {
        final int k = chars.length;
        char[] arr = chars;
        int j = k;
        for (int i=0; j>i; i++) {
            int xor;
            switch (i % 5) {
                case 0: xor = 0x44; break;
                case 1: xor = 0x5a; break;
                case 2: xor = 0x2e; break;
                case 3: xor = 0x21; break;
                default: xor = 0x3c;
            }
            arr[i] ^= xor;
        }
        return new String(arr).intern();
    }
}
