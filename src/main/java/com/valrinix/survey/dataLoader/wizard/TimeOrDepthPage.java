/*
 * Wizard step SelectTimeOrDepth over a SurfaceLoaderPanel, placed between SelectTypeOfData and
 * SelectGatherDimension. It blocks moving on until the model's batchFlag holds a value.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.ui.Message;

import java.util.List;

public class TimeOrDepthPage extends WizardPage {
    private final SurfaceLoaderPanel settingsPanel;
    private static String errorMessage =
            xorDecode(stringToChars(""));

    public static TimeOrDepthPage create(DataLoaderModel context) {
        return new TimeOrDepthPage(WizardStep.SelectTimeOrDepth, context);
    }

    private TimeOrDepthPage(WizardStep state, DataLoaderModel context) {
        super(state, new SurfaceLoaderPanel(context));
        // getComponent returns the panel passed to super, so this cast matches the type built just
        // above.
        settingsPanel = (SurfaceLoaderPanel) getComponent();
    }

    public WizardStep selectNextPage() {
        return WizardStep.SelectGatherDimension;
    }

    public WizardStep selectPreviousPage() {
        return WizardStep.SelectTypeOfData;
    }

    @Override
    public void populateItems(List items) {
        // Only null counts as missing; any non-null value passes.
        if (context2.batchFlag.getValue() == null) {
            items.add(Message.error(errorMessage));
        }
    }

    @Override
    public Object getDisplayValue() {
        // The display value is the previous step and the default value is the next step.
        return selectPreviousPage();
    }

    @Override
    public Object getDefaultValue() {
        return selectNextPage();
    }

    /**
     * A lone char is XORed with a constant before decoding; other strings pass through unchanged.
     */
    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '(';
        }
        return chars;
    }

    /**
     * Each char is XORed in place with the key for its index mod 5, and the result is interned.
     */
    private static String xorDecode(char[] chArrays) {
        for (int i = 0, chArraysLength = chArrays.length; (chArraysLength = chArrays.length) > i; i++) {
            chArrays[i] ^= switch (i % 5) {
                case 0 -> 85;
                case 1 -> 108;
                case 2 -> 119;
                case 3 -> 28;
                default -> '(';
            };
        }
        return new String(chArrays).intern();
    }
}
