/*
 * Serialises the palette panel's model entries as a memento into the given writer, then flushes
 * and closes that writer; the name argument is not used.
 */
package com.valrinix.util.ui;

import com.valrinix.util.fileio.ResourceWriter;
import com.valrinix.util.serialisation.ReportingSerializer;

import java.io.Writer;

class PaletteWriter implements ResourceWriter {

    final PalettePanel palettePanel;

    PaletteWriter(PalettePanel palettePanel) {
        this.palettePanel = palettePanel;
    }

    @Override
    public void write(String name, Writer writer) throws Exception {
        new ReportingSerializer().writeMementoToWriter(
                PalettePanel.accessToModelEntries(palettePanel, PalettePanel.accessPalette(palettePanel)).toMemento(), writer);
        writer.flush();
        // The writer it was given is closed, so the caller cannot write to it afterwards.
        writer.close();
    }
}
