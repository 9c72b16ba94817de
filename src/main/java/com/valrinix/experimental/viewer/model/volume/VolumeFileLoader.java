/*
 * Tries to open one volume file from the export worker's directory and, if it fits the worker's
 * data package, publishes a reader for it through an observable tracker. The worker drives it
 * through the static accessors. load opens and checks the file; validate records whether the file
 * passes FileUtil's check; the getters expose the name, file, validity and tracker. A file that
 * opens but does not fit, or that throws while opening, puts the loader into the worker's entries
 * list. validate reads the file field that load sets, so it needs load to have run first.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.fileio.FileUtil;

import java.io.File;

class VolumeFileLoader {

    /**
     * The export worker's static helpers supply the directory, data package, product and entries
     * list that this loader uses.
     */
    final ExportWorker owner;
    private final String name;
    private final String fileName;
    private File file;
    private boolean valid;
    /**
     * Created empty, it gets a value only when load finds a matching volume, and setValueNotify
     * then informs its observers.
     */
    private final ObservableValue tracker;

    /**
     * Message prefixes that are joined to the file path in the two error reports: index 0 for load
     * and index 1 for validate.
     */
    private static String[] strings = new String[]{
        decode(toChars("")),
        decode(toChars(""))
    };


    private VolumeFileLoader(ExportWorker owner, String name, String fileName) {
        this.owner = owner;
        tracker = ObservableValue.create();
        this.name = name;
        this.fileName = fileName;
    }

    VolumeFileLoader(ExportWorker owner, String name, String fileName, AccessMarker marker) {
        this(owner, name, fileName);
    }

    private void load() {
        // The file is resolved and stored before any check, so getFile returns it even when the
        // file is missing or unreadable.
        file = new File(ExportWorker.getFile(owner), fileName);
        // A missing or unreadable file is dropped silently: nothing is published and the loader is
        // not registered.
        if (!(file.exists() && file.canRead())) {
            return;
        }

        try {
            DugioVolume volume = DugioVolume.open(file, null,
                ExportWorker.getDataPackage(owner).getContext());
            // On a match the open volume is handed to the reader. On a mismatch it is closed here
            // before the loader is registered.
            if (matches(volume)) {
                tracker.setValueNotify(AbstractVolumeProduct.createReader(ExportWorker.getProduct(owner), volume));
            } else {
                volume.close();
                register();
            }
        } catch (RuntimeException ex) {
            ExceptionHandler.handleErrorWithMessage(ex, strings[0] + file);
            register();
        }
    }

    private void register() {
        ExportWorker.getEntries(owner).add(this);
    }

    private void validate() {
        try {
            // If the check throws, the error is reported and valid keeps its previous value, which
            // is false for a new loader.
            valid = FileUtil.isValidFile(file);
        } catch (RuntimeException ex) {
            ExceptionHandler.handleErrorWithMessage(ex, strings[1] + file);
        }
    }

    /**
     * The tests run in order: dimensionality, then inline and crossline extents, then sample
     * count. The first test that fails returns false.
     */
    private boolean matches(DugioVolume v) {
        // A multi-dimensional package requires a multi-dimensional volume; a single-dimensional
        // package accepts either kind.
        if (ExportWorker.getDataPackage(owner).isMultiDimensional() && !v.isMultiDimensional()) {
            return false;
        }
        Series inline = ExportWorker.getDataPackage(owner).getInlineRange(ExportWorker.getProduct(owner).xAxis);
        double dinline = v.getInlineRange(ExportWorker.getProduct(owner).xAxis).size();
        // The volume may span more inlines than the package needs, but not fewer. With a package
        // inline size of 100, a volume of 120 passes and one of 80 fails; crosslines follow the
        // same rule.
        if (dinline < inline.size()) {
            return false;
        }
        Series cline = ExportWorker.getDataPackage(owner).getCrosslineRange(ExportWorker.getProduct(owner).yAxis);
        if (v.getCrosslineRange(ExportWorker.getProduct(owner).yAxis).size() < cline.size()) {
            return false;
        }

        Series sample = ExportWorker.getDataPackage(owner).getSampleGrid();
        Series dsample = v.getSampleGrid();
        // Unlike the axis ranges, the sample grids must have exactly the same size.
        if (dsample.size() != sample.size()) {
            return false;
        }

        return true;
    }

    static void load(VolumeFileLoader loader) {
        loader.load();
    }

    static String getName(VolumeFileLoader loader) {
        return loader.name;
    }

    static File getFile(VolumeFileLoader loader) {
        return loader.file;
    }

    static void validate(VolumeFileLoader loader) {
        loader.validate();
    }

    static boolean isValid(VolumeFileLoader loader) {
        return loader.valid;
    }

    static ObservableValue getTracker(VolumeFileLoader loader) {
        return loader.tracker;
    }

    /**
     * A lone character is XORed with one extra key before decode runs; longer inputs pass through
     * unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x31;
        }
        return chars;
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
     * is interned.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
