/*
 * Supplies the rows of a track-settings table. New rows take the default preset at the position of
 * the new row. Each row is shown as a ParameterPanelModel, and the compact flag picks which name
 * and label sets the columns use.
 */
package com.valrinix;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableList;
import com.valrinix.util.collections.CollectionUtils2;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

import java.util.List;

/**
 * Table entry factory creating rows for track settings.
 */
public final class RowFactory extends DataTableEntry {
    /**
     * The viewer, the column source and the compact flag are passed unchanged to each row's
     * ParameterPanelModel.
     */
    private final SeismicViewerModel viewer;
    private final ObservableList columnSource;
    private final boolean compact;

    public RowFactory(SeismicViewerModel viewerModel, ObservableList _columnSource, boolean _compact) {
        viewer = viewerModel;
        columnSource = _columnSource;
        compact = _compact;
    }

    /**
     * The short form uses the viewer's own volumes as the column source and the full, non-compact
     * column set.
     */
    public RowFactory(SeismicViewerModel viewerModel) {
        this(viewerModel, viewerModel.getVolumes(), false);
    }
    
    /**
     * Base name for rows added after all default presets are used up. It is decoded once at class
     * load.
     */
    private static String defaultName = decodeString(toXorChars(""));

    @Override
    public ValueSource getEntry() {
        // The row count is the index into the default presets. With 2 rows and 3 presets, preset 2
        // supplies the name and kind. With 3 rows and 3 presets there is no preset, so defaultName
        // and NamedRegistryItem.presetDp are used instead.
        List<TrackSettings> models = getMementoHolder().getRows();
        
        int index = models.size();
        TrackSettings source = index < TrackSettings.defaultPresets().size()
            ? (TrackSettings) TrackSettings.defaultPresets().get(index)
            : null;
        // The final name comes from CollectionUtils2.uniqueName, given the base name,
        // TrackSettings.createSampleFunction() and the existing rows.
        String name = CollectionUtils2.uniqueName(source != null ? (String)source.name.getValue(): defaultName, TrackSettings.createSampleFunction(), models);

        final NamedRegistryItem presetDp;
        if (source != null) {
            presetDp = source.kind;
        } else {
            presetDp = NamedRegistryItem.presetDp;
        }
        TrackSettings model = new TrackSettings(name, presetDp);
        return entryFor(model);
    }

    /**
     * Every call builds a new ParameterPanelModel; rows are not cached here.
     */
    public ValueSource createRow(TrackSettings model) {
        return new ParameterPanelModel(model, viewer, columnSource, compact);
    }

    /**
     * Compact tables use FIRST_LABELS for names and SECOND_LABELS for labels. Full tables use
     * THIRD_LABELS and FOURTH_LABELS. getNames and getLabels must agree on the flag so that the
     * columns line up.
     */
    @Override
    public String[] getNames() {
        return compact ? ParameterPanelModel.FIRST_LABELS : ParameterPanelModel.THIRD_LABELS;
    }

    @Override
    public String[] getLabels() {
        return compact ? ParameterPanelModel.SECOND_LABELS : ParameterPanelModel.FOURTH_LABELS;
    }

    /**
     * The cast throws ClassCastException for anything that is not a TrackSettings.
     */
    @Override
    public ValueSource entryFor(Object obj) {
        return createRow((TrackSettings)obj);
    }

    /**
     * Only a one-character array is changed, by XOR with 0x3. Longer or empty arrays pass through
     * as they are.
     */
    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if(arr.length== 1) {
            arr[0] ^= 0x3;
        }
        return arr;
    }

    /**
     * The key depends on i % 5: index 0 uses 0x2, index 1 uses 0x55, and index 5 uses 0x2 again.
     * The array is changed in place and the result is interned.
     */
    private static String decodeString(char[] chars) {
        final int k = chars.length;
        char[] arr = chars;
        int j = k;
        for (int i=0; j>i; i++) {
            int xor;
            switch (i % 5) {
                case 0: xor = 0x2; break;
                case 1: xor = 0x55; break;
                case 2: xor = 0x10; break;
                case 3: xor = 0x28; break;
                default: xor = 0x3;
            }
            arr[i] ^= xor;
        }
        return new String(arr).intern();
    }
}
