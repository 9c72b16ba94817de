package com.valrinix;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.util.ObservableValue;
import com.valrinix.viz.ViewerSettings;

/**
 * Viewer settings holding a mode, a layer selection and a crossplot type.
 */
public class SeismicSession extends ViewerSettings {
    /** Observable mode selection */
    public final ObservableValue gridHolder = new ObservableValue(labels[0]);
    /** Observable crossplot type */
    public final ObservableValue fluidHolder = new ObservableValue(labels[2]);
    /** Observable layer selection */
    public final ObservableValue layerHolder = new ObservableValue(labels[1]);
    /** Observable name of the session, first the id; the settings' name follows it */
    public final ObservableValue nameHolder = new ObservableValue(name);
    /** The mode, layer and crossplot type under the names the project writer (ProjectWriter) writes them by. */
    public final ObservableValue source = gridHolder, fluidType = fluidHolder;
    public final com.valrinix.util.ValueWrapper label = layerHolder;
    /** Its title, enabled flag and index, as the parameter panel binds its title field, status button and depth field. */
    public final ObservableValue titleText = title, actionButton = enabled, depthValue = index;

    /**
     * Constructs a new enabled SeismicSession.
     *
     * @param mode The initial mode selection
     * @param layer The initial layer selection
     * @param fluid The initial crossplot type
     * @param id Identifier passed to the base settings
     */
    public SeismicSession(ModeBase mode, ArrowSizedComboBoxUi layer, CrossplotType fluid, String id) {
        super(id);
        this.gridHolder.setValueNotify(mode);
        this.layerHolder.setValueNotify(layer);
        this.fluidHolder.setValueNotify(fluid);

        enabled.setValueNotify(true);

        bindName(nameHolder);
    }

    private static String[] labels = {
        decodeString(decodeChars("")),  //0
        decodeString(decodeChars("")),         //1
        decodeString(decodeChars(""))
    };

     // String table decoding
     private static char[] decodeChars(String message) {
         char[] encrypted = message.toCharArray();
         if (encrypted.length == 1) encrypted[0] ^= 121;
         return encrypted;
     }

    private static String decodeString(char[] encrypted) {
        for (int i = 0, l = encrypted.length; i < l; i++) {
            char ch = encrypted[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 121;
            }
            encrypted[i] = (char) (ch ^ key);
        }
        return new String(encrypted).intern();
    }
}
