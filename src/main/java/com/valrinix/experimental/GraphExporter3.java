/*
 * Exports graph nodes into a viewer's tracked items and lists stored graphs, on top of a
 * DelegatingGraphSource. exportAll opens a section, sends each child node through exportGraph and
 * closes the section in a finally. exportGraph turns the node into a TrackedItem and merges it
 * into the viewer's list. Section and entry names come from a string table that a static
 * initializer XOR-unmasks.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.TrackedItem;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

public class GraphExporter3 extends DelegatingGraphSource {
    /**
     * Filled once by the static block. exportAll reads entry 0, exportGraph reads 3 and 4, and
     * listGraphs reads 0, 1 and 2.
     */
    private static String[] strings;

    static {
        String[] dStr = new String[5];
        dStr[0] = xorDecode(toXorChars(""));
        dStr[1] = xorDecode(toXorChars(""));
        dStr[2] = xorDecode(toXorChars(""));
        dStr[3] = xorDecode(toXorChars(""));
        dStr[4] = xorDecode(toXorChars(""));
        strings = dStr;
    }

    public GraphExporter3(GraphSettingsStore settingsDirectory) {
        super(settingsDirectory);
    }

    public void exportAll(SeismicViewerModel viewer) {
        // Nothing is exported when the section cannot be opened, and the finally with its
        // closeSection runs only when it was opened.
        if (openSection(strings[0])) {
            try {
                Iterator iterator = getChildNodes().iterator();
                while (iterator.hasNext()) {
                    exportGraph((IGraph) iterator.next(), viewer);
                    // A nonzero ProjectLoader2.loopGuard ends the walk after the graph just
                    // exported.
                    if (ProjectLoader2.loopGuard != 0) break;
                }
            } finally {
                closeSection();
            }
        }
    }

    private void exportGraph(IGraph graph, SeismicViewerModel viewer) {
        applyNode(graph);
        String title = getCurrentName();
        try {
            try {
                TrackedItem item = new TrackedItem(title);
                loadStringBinding(item.nameHolder);
                item.valueHolder.getValue();
                ModelUtils.updateItem(item, viewer.trackedItems);
            } catch (Exception e) {
                e.printStackTrace();
                getPanel().addItem(Message.fromThrowable(MessageType.error, e));
            }
        } catch (Exception e) {
            // The error text puts the graph title between strings[4] and strings[3].
            reportError(e, strings[4] + title + strings[3], new Object[0]);
        } finally {
            // closeSection runs once per exported graph, in addition to the call exportAll makes
            // when the walk ends.
            closeSection();
        }
    }

    public List listGraphs() {
        return loadEntries(strings[1], strings[0], strings[2],
                new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_6});
    }

    private static char[] toXorChars(String plain) {
        // strings shorter than two characters get an extra mask on the first character
        char[] data = plain.toCharArray();
        // A one-character array is masked twice: here with 0x3f, then in xorDecode with 104, the
        // key for index 0.
        if (data.length == 1)
            data[0] ^= 0x3f;
        return data;
    }

    private static String xorDecode(char[] data) {
        // Each character is XORed with a key chosen by its index modulo 5, so the keys 104, 70,
        // 116, 46, 63 repeat every five characters. Index 7, for example, uses 116. The array is
        // changed in place and the result is interned.
        for (int i = 0, l = data.length; i < l; i++) {
            char c = data[i];
            int xor;
            switch (i % 5) {
                default:
                case 0:
                    xor = 104;
                    break;
                case 1:
                    xor = 70;
                    break;
                case 2:
                    xor = 116;
                    break;
                case 3:
                    xor = 46;
                    break;
                case 4:
                    xor = 63;
            }
            c ^= xor;
            data[i] = c;
        }
        return new String(data).intern();
    }
}
