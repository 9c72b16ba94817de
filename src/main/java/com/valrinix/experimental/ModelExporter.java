/*
 * Serializes a viewer model as nested sections. A top section holds one section per model, and
 * each of those holds up to two sub-sections of data items. Every writeValue opens a section, and
 * a matching closeSection in a finally block ends it, so the nesting stays balanced even when a
 * write throws. The section labels are built once at class load by toXorChars and then
 * decryptToString.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.DataHolder2;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel4;
import com.valrinix.util.AbstractWriter;

import java.util.List;

public class ModelExporter extends ModelSerializer {
    /**
     * Index 2 labels the document, and indexes 0 and 1 label the two item sub-sections written by
     * writeEntry.
     */
    private static String[] encodedStrings = { decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")) };

    public void writeDocument(SeismicViewerModel model) {
        writeValue(encodedStrings[2]);
        try {
            for (ViewerModel4 entity : (List<ViewerModel4>) model.getModels().getElements()) {
                writeEntry(entity, model);
            }
        } finally {
            closeSection();
        }
    }

    private void writeEntry(ViewerModel4 entry, SeismicViewerModel model) {
        writeValue(entry.sectionName());
        try {
            writeBooleanBinding(entry.title);
            writeMapped(entry.defaultName, NamedModelItem.defaultMapper());
            writeSection(encodedStrings[0], (List<DataHolder2>) entry.name.getValue());
            writeSection(encodedStrings[1], (List<DataHolder2>) entry.label.getValue());
        } finally {
            closeSection();
        }
    }

    private void writeSection(String header, List<DataHolder2> list) {
        // An empty list writes nothing, not even its header, so no closeSection may run on this
        // path.
        if (list.isEmpty()) {
            return;
        }

        writeValue(header);
        try {
            for (DataHolder2 mi : list) {
                // Items whose data field is empty are skipped without opening a section.
                if (!mi.dataField.isEmpty()) {
                    String nodeName = mi.dataField.getValue().sectionName();
                    writeValue(nodeName);
                    try {
                        writeBooleanBinding(mi.nameField);
                    } finally {
                        closeSection();
                    }
                }
            }
        } finally {
            closeSection();
        }
    }

    public ModelExporter(AbstractWriter writer) {
        super(writer);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only a single-character input is changed here, and longer ones pass unchanged to
        // decryptToString.
        if (chars.length == 1) {
            chars[0] ^= 0x51;
        }
        return chars;
    }

    private static String decryptToString(char[] chars) {
        // Each char is XORed with a key chosen by its index mod 5, so index 7 falls in case 2 and
        // uses 0x28.
        for (int i = 0, n = chars.length; i < n; i++) {
            int x;
            switch (i % 5) {
                case 0:
                    x = 0x30;
                    break;

                case 1:
                    x = 0x18;
                    break;

                case 2:
                    x = 0x28;
                    break;

                case 3:
                    x = 0x12;
                    break;

                default:
                    x = 0x51;
            }

            chars[i] ^= x;
        }

        // Interning returns the pooled instance shared by equal strings.
        return new String(chars).intern();
    }
}
