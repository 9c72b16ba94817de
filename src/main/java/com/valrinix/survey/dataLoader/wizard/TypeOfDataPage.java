/*
 * Wizard step SelectTypeOfData over a FaultLoaderPanel. It has no previous step, leads to
 * SelectTimeOrDepth, and blocks moving on until the model has a project type. A main method shows
 * the panel alone in a frame, built on a new DataLoaderModel.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.ui.Message;

import java.util.List;

import javax.swing.JFrame;

public class TypeOfDataPage extends WizardPage {
    private final FaultLoaderPanel settingsPanel;
    private static String errorMessage =
            xorDecode(stringToChars(""));

    public static TypeOfDataPage create(DataLoaderModel context) {
        return new TypeOfDataPage(WizardStep.SelectTypeOfData, context);
    }

    private TypeOfDataPage(WizardStep state, DataLoaderModel context) {
        super(state, new FaultLoaderPanel(context));
        settingsPanel = (FaultLoaderPanel) getComponent();
    }

    public WizardStep selectNextPage() {
        return WizardStep.SelectTimeOrDepth;
    }

    public WizardStep selectPreviousPage() {
        // Null marks that no step comes before this one, and getDisplayValue passes that null on.
        return null;
    }

    @Override
    public void populateItems(List items) {
        // Only a null project type blocks the page, and it adds at most one message.
        if (context2.getProjectType() == null) {
            items.add(Message.error(errorMessage));
        }
    }

    /**
     * Standalone preview that builds the panel against a new model, apart from any wizard page.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        // Closing this frame exits the JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        FaultLoaderPanel faultLoaderPanel = new FaultLoaderPanel(new DataLoaderModel());
        frame.getContentPane().add(faultLoaderPanel);
        JFrame.setDefaultLookAndFeelDecorated(true);
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    public Object getDisplayValue() {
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
            chars[0] ^= 11;
        }
        return chars;
    }

    /**
     * Each char is XORed in place with the key for its index mod 5, and the result is interned.
     */
    private static String xorDecode(char[] chArrays) {
        for (int i = 0, chArraysLength = chArrays.length; (chArraysLength = chArrays.length) > i; i++) {
            chArrays[i] ^= switch (i % 5) {
                case 0 -> 58;
                case 1 -> 17;
                case 2 -> 29;
                case 3 -> 'm';
                default -> 11;
            };
        }
        return new String(chArrays).intern();
    }
}
