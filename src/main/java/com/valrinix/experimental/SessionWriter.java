/*
 * Writes a whole viewer session. It starts with header lines for version, one system property and
 * the current date. Then come the location, the optional base file name and the display mode.
 * After that it hands this writer to a long, fixed sequence of component writers and exporters,
 * each adding its part in turn. writeGroups and writeWells cover the layer groups and the well
 * models inline. base may be null: the location then gets a null directory, the file-name pair is
 * left out, and the later exporters receive null as well.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.TextFormats;
import com.valrinix.util.WindowSettings;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.ui.BuildInfo;

import java.io.File;
import java.util.Date;
import java.util.List;

public class SessionWriter extends ModelSerializer {

    public SessionWriter(AbstractWriter printer) {
        super(printer);
    }

    public void writeSession(
            SeismicViewerModel model,WindowSettings windowSettings, List customWindows, File base,
                             boolean includeData, boolean includeState) {
        writeLine(strings[4]);
        writeLine(strings[1] + BuildInfo.displayVersion);
        writePair(strings[6], System.getProperty(strings[3]));
        writePair(strings[2], TextFormats.formatDate(new Date()));
        // The location is written relative to the directory containing base, or with null when no
        // base file is given.
        writeLocation(model, base == null ? null : base.getParentFile());
        if(base != null)
            writePair(strings[5], FileUtil.relativeName(base.getName()));
        writeDisplayMode(model.getDisplayMode());
        // From here on, each writer wraps this serializer and appends its output in call order, so
        // moving a call moves its block in the file.
        new ProductWriter(this).writeModel(model);
        writeGroups(model.getLayers());
        new ProductLoader2(this).loadAllProducts(model);
        new HorizonExporter(this).exportHorizons(model, base, includeData);
        writeWells(model);
        new ModelWriter3(this).writeModel(model);
        new ProjectExporter(this).exportTracks(model);
        new ModelWriter5(this).writeModel(model);
        new ModelExporter2(this).exportAll(model, base);
        new ProductGraphicsWriter(this).writeModel(model);
        new ProjectSaver(this).saveAll(model);
        new ModelVisitor(this).writeAll(model);
        new DataExporter(this).exportAll(model, base);
        new ProductExporter2(this).exportProducts(model, base, includeData);
        new DirectoryExporter(this).exportAll(model, base);
        new ModelSerializer3(this).writeDocument(model);
        new ProcessTreeVisitor(this).visitModel(model);
        new ModelExporter(this).writeDocument(model);
        new ModelTreeWriter(this).writeAll(model);
        new ModelTraverser(this).processAllDatasets(model);
        // ProjectSaver is used twice, for two different steps: saveAll earlier and saveProject
        // here.
        new ProjectSaver(this).saveProject(model);
        new ProjectSettingsLoader(this).applyProjectSettings(model);
        new ModelRenderer(this).renderModel(model, includeData, includeState);
        new ModelWriter(this).writeModel(model);
        new ReportWriter(this).writeReport(model, windowSettings, customWindows);
    }

    /**
     * Writes every layer group inside one section, which is closed in finally even if a layer
     * fails to write.
     */
    private void writeGroups(Iterable layers) {
        GroupWriter w = new GroupWriter(this);
        writeValue(strings[0]);
        try {
            for (Object layer1 : layers) {
                ViewerModel3 layer = (ViewerModel3) layer1;
                // Skips layers whose data set is the preset registry item, by reference
                // comparison, so these never reach GroupWriter.
                if (layer.dataSet == NamedRegistryItem.presetDM)
                    continue;
                w.writeGroup(layer);
            }
        } finally {
            closeSection();
        }
    }

    /**
     * Writes the range model, then the well view model, then the whole model through one
     * ModelSerializer2.
     */
    private void writeWells(SeismicViewerModel model) {
        ModelSerializer2 w = new ModelSerializer2(this);
        w.writeDfd(model.getRangeModel());
        w.writeDed(model.getWellViewModel());
        w.writeModel(model);
    }

    /**
     * Header labels and keys for the session file, built once when the class loads.
     */
    private static String[] strings = {
            /* 0 */ decryptToString(toXorChars("")),
            /* 1 */ decryptToString(toXorChars("")),
            /* 2 */ decryptToString(toXorChars("")),
            /* 3 */ decryptToString(toXorChars("")),
            /* 4 */ decryptToString(toXorChars("")),
            /* 5 */ decryptToString(toXorChars("")),
            /* 6 */ decryptToString(toXorChars(""))
    };

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1) chars[0] ^= 0x2e;
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, after toXorChars has
     * given a one-character string an extra XOR, and interns the result.
     */
    private static String decryptToString(char[] chars) {
        int key = 0;
        for (int idx=0, n=chars.length; idx<n; idx++) {
            switch(idx % 5) {case 0: key = 0x0c; break; case 1:key = 0x60;break;case 2:key=0x3f;break;case 3: key=0x6f;break;default: key = 0x2e;};
        chars[idx] ^= key;}
        return new String(chars).intern();
    }
}
