/*
 * Reads window layouts from a settings graph and applies them through a BindingRegistry.
 * saveLayouts selects a named node and visits each child. For each child, saveWindow either adds a
 * new registry entry or applies bounds to an existing view's window, using readWindowBounds and
 * collectGraphNames to read that child's sub-nodes. Each successful selectNamed or applyNode is
 * followed by releaseGraph in a finally block, even when reading fails.
 */
package com.valrinix.util;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import ogdl.IGraph;

public class WindowLayoutPersister extends DelegatingGraphSource {
    private static String[] strings = new String[]{xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars(""))};

    public WindowLayoutPersister(GraphSettingsStore backingStore) {
        super(backingStore);
    }

    public void saveLayouts(BindingRegistry registry) {
        int debugFlag = ListenerHub.debugFlag;
        // Does nothing when the node named by strings[6] is absent; each child of that node
        // describes one window.
        if (selectNamed(strings[6])) {
            try {
                for (Object child : getChildNodes()) {
                    applyNode((IGraph) child);
                    // A failure for one window is logged, as a warning with its message and at
                    // FINE with the stack trace, and the next child is still processed.
                    try {
                        saveWindow(registry);
                    } catch (Exception ex) {
                        LogHolder.getLog().warning(strings[7] + getCurrentName() + "" + ex.getMessage());
                        LogHolder.getLog().log(Level.FINE, strings[7] + getCurrentName(), ex);
                    } finally {
                        releaseGraph();
                    }
                    if (debugFlag != 0) {
                        return;
                    }
                }
            } finally {
                releaseGraph();
            }
        }
    }

    private void saveWindow(BindingRegistry modelsMap) {
        // The child's name is the registry key; the string under strings[4] is optional and comes
        // back null when absent.
        String currentName = getCurrentName();
        String name = getStringOr(strings[4], (String) null);
        AbstractWindowView view = modelsMap.findItem(currentName);
        WindowSettings settings = readWindowBounds();
        // Without a registered view, a new entry is added only when both that string and the
        // bounds exist; otherwise this child is skipped.
        if (view == null) {
            if (name == null) {
                return;
            }
            if (settings == null) {
                return;
            }
            modelsMap.addItemWithOptions(currentName, name, settings, collectGraphNames((AbstractWindowView) null));
            if (ListenerHub.debugFlag == 0) {
                return;
            }
        }
        // For a registered view, stored bounds are applied to its window when it has one.
        if (settings != null) {
            Window comp = view.getWindow();
            if (comp != null) {
                settings.applyToWindow(comp);
            }
        }
    }

    private WindowSettings readWindowBounds() {
        // Returns null when the bounds node is absent; otherwise a missing width or height
        // defaults to 400 and a missing position value to 0.
        if (selectNamed(strings[2])) {
            try {
                boolean flag = getBoolean(strings[3], false);
                int x = getInt("", 0);
                int y = getInt("", 0);
                int width = getInt(strings[0], 400);
                int height = getInt(strings[1], 400);
                // The constructor takes size first, then position, then the flag.
                return new WindowSettings(width, height, x, y, flag);
            } finally {
                releaseGraph();
            }
        } else {
            return null;
        }
    }

    private Map collectGraphNames(AbstractWindowView view) {
        int debugFlag = ListenerHub.debugFlag;
        // Maps each child node's name to that node's getName(0), or returns null when the node is
        // absent; children sharing a name leave the last one's value, since HashMap.put replaces.
        if (selectNamed(strings[5])) {
            try {
                Map names = new HashMap();
                for (Object child : getChildNodes()) {
                    IGraph node = (IGraph) child;
                    String name = node.getName();
                    names.put(name, node.getName(0));
                    if (debugFlag != 0) {
                        break;
                    }
                }
                return names;
            } finally {
                releaseGraph();
            }
        } else {
            return null;
        }
    }

    // XOR-decodes a string constant (first stage).
    private static char[] prepareChars(String str) {
        boolean isShort;
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            isShort = true;
        } else {
            isShort = false;
        }
        // A one-character input gets this extra XOR; longer inputs pass to xorDecode unchanged.
        if (isShort) {
            chars[0] = (char) (chars[0] ^ '^');
        }
        return chars;
    }

    // XOR-decodes a string constant with a five-value rolling key.
    private static String xorDecode(char[] chars) {
        int i = 0;
        char[] decrypted = chars;
        int len = decrypted.length;
        while (true) {
            int len2 = len;
            if (len2 > i) {
                int i2 = i;
                char c = decrypted[i2];
                int key = 94;
                switch (i % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 54;
                        break;
                }
                decrypted[i2] = (char) (c ^ key);
                i++;
                len = len2;
            } else {
                return new String(decrypted).intern();
            }
        }
    }
}
