/*
 * Writes a section holding one subsection per tracked item of the viewer, named after the item and
 * containing its file binding. Each openSection is paired with a closeSection in a finally block,
 * so the writer's nesting stays balanced even when writing fails.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.TrackedItem;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ValueWrapper;

import java.util.Iterator;

public class ModelTraverser extends DelegatingPrinter {

	public ModelTraverser(AbstractWriter store) {
		super(store);
	}

	public void processAllDatasets(SeismicViewerModel viewer) {
	    int flag = ProjectLoader2.controlFlag;
	    openSection(strings);
	    try {
            Iterator iterator = viewer.trackedItems.iterator();
            // A zero control flag writes every item; any other value stops after the first. The
            // early return on exhaustion still runs the finally block.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                processDataset((TrackedItem) iterator.next(), viewer);
            } while (flag == 0);
        } finally {
            closeSection();
        }
	}

	private void processDataset(TrackedItem dataset, SeismicViewerModel viewer) {
	    openSection(dataset.getName());
	    try {
            processNameHolder((ValueWrapper)dataset.nameHolder);
        } finally {
            closeSection();
        }
	}


	/** Writes the item's file, relative to the session's folder. */
	private void processNameHolder(ValueWrapper file) {
		writeFileBinding(file);
	}

    private static final String strings =
            decryptToString(toXorChars(""));

    /**
     * A single-char string gets an extra XOR with 'O' before decryptToString applies the five-char
     * key.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 'O';
        return chars;
    }

    private static String decryptToString(char[] chars) {
        char buf[] = chars;
        for (int i = 0, length = buf.length; i < length; ++i) {
            buf[i] ^= ((char)(("8U@O"+'O').charAt(i % 5)));
        }
        return new String(buf).intern();
    }

}
