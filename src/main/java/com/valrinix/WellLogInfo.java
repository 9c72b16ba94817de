package com.valrinix;

import com.valrinix.experimental.viewer.model.DensityModel;
import com.valrinix.util.ObservableValue;

/**
 * A well log's density model settings under the names the older session reader (GraphImporter4) reads them by, in
 * the order GraphDataUpdater reads the same settings (mnemonicA.., flagC, choicesA, toggleA, flagD, choicesB, toggleB).
 */
public class WellLogInfo {
    public final ObservableValue nameMnemonic, depthMnemonic, idMnemonic, typeMnemonic, visible, styleOptions, styleChoice, scaleFlag, scaleOptions, scaleChoice;

    /** The same settings under the names the project writer (ProjectWriter) writes them by, in the reader's order. */
    public final ObservableValue depthRange, timeRange, valueRange, scale, lineVisible, lineWidth, fillVisible, fillOpacity;
    /** The equation choices (enums), written by name as plain bindings. */
    public final com.valrinix.util.ValueWrapper lineColour, fillColour;

    public WellLogInfo(DensityModel model) {
        // These hold the model's own values, not copies, so edits through them reach the density
        // model.
        nameMnemonic = model.mnemonicA; depthMnemonic = model.mnemonicB; idMnemonic = model.mnemonicC; typeMnemonic = model.mnemonicD;
        visible = model.flagC; styleOptions = model.choicesA; styleChoice = model.toggleA;
        scaleFlag = model.flagD; scaleOptions = model.choicesB; scaleChoice = model.toggleB;
        // The second names pair with the first by position: depthRange is nameMnemonic (mnemonicA)
        // and fillOpacity is scaleChoice (toggleB). Changing a pairing changes what the writer
        // writes under each name.
        depthRange = nameMnemonic; timeRange = depthMnemonic; valueRange = idMnemonic; scale = typeMnemonic; lineVisible = visible;
        lineColour = styleOptions; lineWidth = styleChoice; fillVisible = scaleFlag; fillColour = scaleOptions; fillOpacity = scaleChoice;
    }
}
