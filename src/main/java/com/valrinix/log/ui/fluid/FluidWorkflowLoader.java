/*
 * Finds resources and loads project templates for the fluid workflow. buildResourceMap resolves
 * four fixed key and relative-path pairs against one base directory and maps each key to the
 * resulting URL. loadDefaultList lists files under a directory with one filter. loadProject loads
 * a WellingtonTemplate from a URL, logging the attempt and showing an error dialog on failure.
 * Keys, paths and messages come from the strings table, which the static initializer fills at
 * class load.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.VfsUtils;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.workflow.WorkflowCaretaker;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class FluidWorkflowLoader {

    /**
     * Returns a new key-to-URL map with the same keys as the key-to-path table. If two keys were
     * equal, the later put would replace the earlier path before resolution.
     */
    public static Map buildResourceMap(WorkflowCaretaker caretaker) {
        boolean debug = LogViewPanel.debug;

        Map result = new HashMap();
        result.put(strings[7], strings[3]);
        result.put(strings[5], strings[9]);
        result.put(strings[4], strings[6]);
        result.put(strings[10], strings[11]);
        // The separator is appended here so each relative path joins directly, e.g. base "models"
        // and path "x.xml" give "models/x.xml" on Unix.
        String basePath = strings[8] + File.separator;
        Map findings = new HashMap();

        // HashMap iteration order is unspecified, so keys are resolved in no fixed order; the
        // result does not depend on that order.
        for (Iterator i = result.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            String path = (String) result.get(key);
            URL url = VfsUtils.resolveUrl(basePath + path);
            findings.put(key, url);

            if (debug)
                break;
        }

        return findings;
    }

    static List loadDefaultList() {
        return VfsUtils.listFiles(strings[2], new String[] { strings[1] });
    }

    /**
     * Catches any Exception, reports it through ErrorDialogs and returns null, so callers must
     * check for null instead of expecting an exception.
     */
    static WellingtonTemplate loadProject(URL url, WorkflowCaretaker resources) {
        try {
            // The URL is logged before loading, so a failed load still leaves a record of which
            // URL was tried.
            log.info(strings[0] + url + "");
            return WellingtonTemplate.load(url, resources);
        } catch (Exception e) {
            ErrorDialogs.reportErrorDefault(e);
            return null;
        }
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x3e);
        }
        return chars;
    }

    // XORs each character with a five-value rotating key.
    private static String xorToString(char[] s) {
        // Changes the caller's array in place, as in the builder class but with its own five key
        // values.
        char[] out = s;
        for (int i = 0, n = out.length; i < n; i++) {
            out[i] = (char) (out[i] ^ (i % 5 == 0 ? 0x23 : (i % 5 == 1 ? 0x69 : (i % 5 == 2 ? 5 : (i % 5 == 3 ? 0x6a
               : 0x3e)))));
        }
        return new String(out).intern();
    }

    private static String[] strings;
    static final Logger log;
    static {
        // Twelve entries, indices 0 to 11; the static initializer fills them before log is
        // created.
        strings = new String[] { xorToString(toXorChars("")), xorToString(toXorChars("")),
           xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
           xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
           xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
           xorToString(toXorChars("")) };
        // Logger named by the class's toString form, which includes the "class " prefix.
        log = Logger.getLogger(FluidWorkflowLoader.class.toString());
    }

}
