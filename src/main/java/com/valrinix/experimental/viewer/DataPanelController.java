/*
 * Holds the state behind one data panel: an item list that receives a panel chosen by key, an
 * observable buffer size that starts at 400, and a tabbed viewer panel that is loaded on first
 * request. The constructor compares the key with two names from a static string table, which the
 * static initializer fills, and adds either a ViewerPanel or a WellTiePanel. When the flag is
 * zero, a key that matches neither name ends in IllegalArgumentException. loadDataSet hands
 * loading to a SourceLoadTask, and the package-level setDataSet and getOwner give such helpers
 * write access to the panel and read access to the owner.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.ViewerPanel;
import com.valrinix.WellTiePanel;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.SwingDialogs;

public class DataPanelController {
    public final ItemList2 source;
    /** source, as the well-tie window reads its panel from it. */
    public final ItemList2 items;
    /**
     * Null until something stores a panel through setDataSet; loadDataSet reads it after handing
     * off loading.
     */
    private TabbedViewerPanel2 dataSet;
    private final String key;
    private final ProductViewSettings owner;
    public final ObservableValue bufferSize;
    /** bufferSize as the session writer (ModelRenderer) names it. */
    public final ObservableValue value;
    private static String[] strings;

    public DataPanelController(final ProductViewSettings owner, final String key) {
        // The flag is read once; when it is zero, each matching branch returns right after adding
        // its panel.
        final int mode = ViewerFlags.mode;
        // source and items are the same list object, so an item added under either name appears
        // under both.
        this.source = this.items = new ItemList2(strings[1]);
        this.bufferSize = new ObservableValue(strings[3], 400);
        this.value = bufferSize;
        this.owner = owner;
        this.key = key;
        // A null key throws NullPointerException here, before any panel is added.
        if (key.equals(strings[4])) {
            this.source.addItem(new ViewerPanel(owner, this));
            if (mode == 0) {
                return;
            }
        }
        if (key.equals(strings[0])) {
            this.source.addItem(new WellTiePanel(owner, this));
            if (mode == 0) {
                return;
            }
        }
        // The message is the table's prefix followed by the rejected key.
        throw new IllegalArgumentException(strings[2] + key);
    }

    public String getKey() {
        return this.key;
    }

    public TabbedViewerPanel2 loadDataSet(final ValueWrapper source) {
        if (this.dataSet == null) {
            // The SourceLoadTask is handed off only while dataSet is still null; once a panel is
            // stored, later calls return it and ignore their source argument.
            SwingDialogs.invokeAndWaitSafe(new SourceLoadTask(this, source));
        }
        return this.dataSet;
    }

    /**
     * Stores the panel on the given controller and returns that same panel.
     */
    static TabbedViewerPanel2 setDataSet(final DataPanelController controller, final TabbedViewerPanel2 dataSet) {
        return controller.dataSet = dataSet;
    }

    static ProductViewSettings getOwner(final DataPanelController controller) {
        return controller.owner;
    }

    // first pass of the XOR string decoding
    private static char[] toXorChars(final String s) {
        final char[] result = s.toCharArray();
        // Only a one-character string has its character changed here; empty and longer strings
        // pass through unchanged.
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ '\n');
        }
        return result;
    }

    // second pass of the XOR string decoding, with a five-byte key
    private static String fromXorChars(final char[] chars) {
        int m = chars.length;
        int n = 0;
        // Each char is combined with a key picked by its index modulo 5, so the key cycles every
        // five characters; m is re-read on each pass, but the array length never changes.
        while (m > n) {
            int xorValue = 0;
            switch (n % 5) {
                case 0: {
                    xorValue = 41;
                    break;
                }
                case 1: {
                    xorValue = 115;
                    break;
                }
                case 2: {
                    xorValue = 55;
                    break;
                }
                case 3: {
                    xorValue = 116;
                    break;
                }
                default: {
                    xorValue = 10;
                    break;
                }
            }
            chars[n] = (char) (chars[n] ^ xorValue);
            ++n;
            m = chars.length;
        }
        // intern returns the pooled canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }

    static {
        // Fills the five entries the constructor uses as the item-list name, the value name, the
        // two panel keys and the exception prefix.
        DataPanelController.strings = new String[] { fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")) };
    }
}
