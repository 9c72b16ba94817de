/*
 * Describes a phase-rotation processing step. It holds a mode parameter and a rotation angle that
 * defaults to 0; phaseBinding turns the angle into a constant process, and the mode is filtered
 * into angleOutput, which getSource reports. The step's type is always PhaseRotate, and its label
 * is null.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.util.Thunk;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

public class PhaseRotateModel extends NamedModelItem implements ProcessSource {
    public final ObservableValue modeParam;
    public final ObservableValue angleParam;
    /** angleParam (the rotation angle), as the process loader (ProjectModel) reads it. */
    public final ObservableValue rotationParam;
    private final Thunk phaseBinding;
    public final Thunk angleOutput;

    /**
     * Built once when the class loads; strings[0] names the mode parameter and strings[1] the
     * angle parameter.
     */
    private static String[] strings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * angleParam must exist before rotationParam and phaseBinding are set from it.
     */
    public PhaseRotateModel() {
        modeParam = ObservableValue.named(strings[0]);
        angleParam = ObservableValue.named(strings[1], 0f);
        rotationParam = angleParam;
        phaseBinding = Thunk.defaultOptions().withDefault(angleParam, new FloatToConstantProcess(this));
        angleOutput = modeParam.filter(new ProcessAndLinkFunction(this));
    }

    @Override
    public ProcessType getSettings() {
        return ProcessType.PhaseRotate;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public ValueWrapper getSource() {
        return angleOutput;
    }

    /**
     * Process classes in this package reach the private binding through this accessor.
     */
    static Thunk getPhaseBinding(PhaseRotateModel instance) {
        return instance.phaseBinding;
    }

    // Decodes the XOR-masked string constants.
    private static char[] toXorChars(String original) {
        // Only a one-character string gets this extra XOR with 121.
        char[] chars = original.toCharArray();
        if (chars.length == 1) chars[0] ^= (char) 121;
        return chars;
    }

    /**
     * Each character is XORed in place with one of five masks chosen by position modulo 5, and the
     * result is interned.
     */
    private static String xorDecode(char[] xorChars) {
        for (int i = 0, n = xorChars.length; i < n; i++) {
            int mask = 0;
            switch (i % 5) {
                case 0: mask = 76; break;
                case 1: mask = 106; break;
                case 2: mask = 96; break;
                case 3: mask = 41; break;
                default: mask = 121; break;
            }
            xorChars[i] = (char) (xorChars[i] ^ mask);
        }
        return new String(xorChars).intern();
    }
}
