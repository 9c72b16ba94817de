/*
 * Holds the title, full range and depth range settings for one well and keeps them in step with
 * the well's depth data. The constructor seeds default ranges and runs both listeners once by hand
 * with a null event. It then replaces the depth range with a usable range and registers the
 * listeners last, so these first updates do not trigger them. findIdentifier looks up a mnemonic
 * by its exact text in the cached well data.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.earth.well.log.Well;
import java.util.List;

import javax.swing.event.ChangeListener;

public class WellSelectionModel {
    private static final double SCALE = 100D;
    public final com.valrinix.experimental.viewer.model.WellDataViewModel model;
    public final com.valrinix.util.ObservableValue wellSelection;
    public final com.valrinix.util.ObservableValue titleSetting;
    public final com.valrinix.util.ObservableValue rangeSetting;
    public final com.valrinix.util.ObservableValue depthRangeSetting;
    /**
     * The well taken from the panel model at construction; wellOf exposes it to other classes in
     * this package.
     */
    private com.valrinix.earth.well.Well well;
    private ChangeListener wellListener;
    private ChangeListener rangeListener;
    private static String[] labels = new String[]{xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))};

    WellSelectionModel(com.valrinix.experimental.viewer.model.SeismicViewerModel viewerModel, ProductViewSettings layer, com.valrinix.experimental.viewer.model.WellDataViewModel panelModel) {
        titleSetting = new com.valrinix.util.ObservableValue(labels[2]);
        // The defaults are a full range of 0 to 10000 and a depth range of 2000 to 3000; the depth
        // default is replaced below when a usable range is found.
        rangeSetting = new com.valrinix.util.ObservableValue(labels[1], new com.valrinix.util.Range2(0D, 10000D));
        depthRangeSetting = new com.valrinix.util.ObservableValue(labels[0], new com.valrinix.util.Range2(2000D, 3000D));
        wellListener = new WellRangeListener(this);
        rangeListener = new RangeClampListener(this);
        model = panelModel;
        well = panelModel.getWellModel().getWell2();
        wellSelection = panelModel.wellSelection;
        // Both listeners are called directly with a null event, so their stateChanged methods must
        // accept null.
        wellListener.stateChanged(null);
        rangeListener.stateChanged(null);
        com.valrinix.util.Range2 range = (com.valrinix.util.Range2) rangeSetting.getValue();
        // A well range of 1500 to 2800 replaces the 2000 to 3000 default. With no well range, the
        // test below uses the current rangeSetting value instead, which is 0 to 10000 unless the
        // listener calls above changed it.
        com.valrinix.util.Range2 depthRange = well.getDepthRange();
        if (depthRange != null) {
            range = new com.valrinix.util.Range2(depthRange.getMin(), depthRange.getMax());
        }

        if (!range.isEmpty() && range.isValid()) {
            depthRangeSetting.setValueNotify(range);
        }

        // Registration comes after the initial values are in place, so the setValueNotify above
        // does not reach these listeners.
        well.identifiers.depthProperty.addListener(wellListener);
        depthRangeSetting.addChangeListener(rangeListener);
        rangeSetting.addChangeListener(rangeListener);
    }

    /**
     * Returns the first mnemonic whose text equals s exactly, or null if none matches; the list is
     * read from the model's cache on each call.
     */
    public com.valrinix.earth.well.identifiers.Mnemonic findIdentifier(String s) {
        int instanceCount = AbstractSettingsPanel.instanceCount;
        for (com.valrinix.earth.well.identifiers.Mnemonic mnemonic : (List<com.valrinix.earth.well.identifiers.Mnemonic>) ((com.valrinix.experimental.viewer.model.WellLogModel) model.getCache()
                .getWellData()).getWell2().mnemonics.getIdentifiers()) {
            if (mnemonic.getMnemonic().equals(s)) {
                return mnemonic;
            }

            if (instanceCount != 0) {
                break;
            }
        }

        return null;
    }

    static com.valrinix.earth.well.Well wellOf(WellSelectionModel selectionModel) {
        return selectionModel.well;
    }

    private static char[] xorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x5c;

        return cs;
    }

    /**
     * XORs each character with a key picked by its position modulo 5 and interns the result.
     */
    private static String xorToString(char[] cs) {
        int length = cs.length;
        char[] chars = cs;
        for (int i = 0; (length = length) > i; i++) {
            char[] buffer = chars;
            int index = i;
            char c = buffer[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 92;
                    break;
            }
            buffer[index] = (char) (c ^ key);
        }

        return new String(chars).intern();
    }
}
