/*
 * On an action at a marker depth, opens a form dialog holding two float fields: a scale, prefilled
 * from the well's depth conversion, and the marker depth. When the user confirms, both values are
 * stored through WellModel3.setScale. With the imperial unit setting, the scale is shown in feet
 * (times 3.28083989501312) and divided back before it is stored.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.UnitSystem;
import com.valrinix.experimental.viewer.model.UserPreferences;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

class ScaleEditAction implements ActionListener {

    final float depth;
    final Component parent;
    final MarkerMouseHandler owner;
    private static String [] strings = new String[] {xorDecode(toXorChars("")), xorDecode(
toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            };

    ScaleEditAction(MarkerMouseHandler owner, float depth, Component parent) {
        this.owner = owner;
        this.depth = depth;
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        boolean imperial = UnitSystem.Imperial.equals(UserPreferences.INSTANCE.unitSetting.getValue());
        // Converts the marker depth through the well's downAction; NaN means the conversion had no
        // value for this depth.
        float s = (float) WellModel3.getWell(owner.owner).downAction.convertDepth(depth);
        if (Float.isNaN(s)) {
            // Fallback when the conversion gives no value: above the first pick's minDepth it uses
            // that pick's maxDepth minus 100, otherwise the last pick's maxDepth plus 100.
            // Example: a first-pick maxDepth of 1500 gives 1400. The pick list must not be empty
            // here, or get(0) throws.
            if (depth < WellModel3.getPicks(owner.owner).get(0).minDepth) {
                s = (float) (WellModel3.getPicks(owner.owner).get(0).maxDepth - 100.0);
                // A nonzero stopFlag replaces the first-pick value with the last pick's maxDepth
                // plus 100.
                if (WellModel3.stopFlag != 0) s = (float) (WellModel3.getPicks(owner.owner).get(WellModel3.getPicks(owner.owner).size() - 1).maxDepth + 100.0);
            } else s = (float) (WellModel3.getPicks(owner.owner).get(WellModel3.getPicks(owner.owner).size() - 1).maxDepth + 100.0);
        }

        // Example: 1000 m is shown as about 3280.84 ft.
        if (imperial) s *= 3.28083989501312;
        ObservableValue<Float> scale = new ObservableValue<Float>(strings[2],  s);
        ObservableValue<Float> relZ = new ObservableValue<Float>(strings[1],  depth);
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[5]));
        builder.append(new JLabel(strings[8] + WellModel3.getWell(owner.owner).getName()), 5);
        builder.appendSeparator();
        builder.append("", new JLabel(strings[3] + (imperial ? strings[4] : "") + ""), new JLabel(strings[0]));
        // Both fields accept values from 0 up to Float.MAX_VALUE and write straight into the
        // observables read after confirmation.
        builder.append(strings[6], ComponentFactory.createFloatField(scale, 0.0f, Float.MAX_VALUE, 1, false), ComponentFactory.createFloatField(relZ, 0.0f, Float.MAX_VALUE, 1, false));
        builder.append(new JLabel("\n"), 5);
        // Nothing is stored unless the dialog is confirmed and both fields hold a value; a null in
        // either field leaves the settings as they were.
        if (ComponentFactory.confirmDialog(parent, strings[7], builder.getPanel())) {
            Float sDepth = relZ.getValue();
            Float sScale = scale.getValue();
            if (sDepth != null && sScale != null) {
                // Only the scale goes back from feet, since the depth field was shown without
                // conversion.
                if (imperial) sScale = (float) (sScale / 3.28083989501312);
                WellModel3.setScale(owner.owner, sDepth, sScale);
            }
        }
    }


    /**
     * A one-character string gets an extra XOR with 0x55 before the positional pass; any other
     * length is passed through unchanged.
     */
    private static char[] toXorChars(String str) {
        char ch[] = str.toCharArray();
        if (ch.length == 1) {
            ch[0] ^= 0x55;
        }
        return ch;
    }

    // each character is XOR-ed with a key picked by its position
    private static String xorDecode(char[] str) {
        for (int i = 0, length = str.length; length > i; ++i) {
            // The key cycles every five positions: 27, 63, 28, 114, 85. For example, index 3 uses
            // 114.
            str[i] ^= (i % 5 == 3 ? 114
                    : (i % 5 == 0 ? 27
                    : (i % 5 == 1 ? 63
                    : (i % 5 == 2 ? 28
                    : 85))));
        }
        return new String(str).intern();
    }
}
