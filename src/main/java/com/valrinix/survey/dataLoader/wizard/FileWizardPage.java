/*
 * Checks, saves and publishes the survey file chosen on a WizardPage2 panel. populateItems reports
 * problems as messages, and an empty list lets the page pass. The order of checks is: a file is
 * chosen and has the expected extension; if it already exists, it loads as a project; the panel's
 * dataset validates and has samples. Only then is the file written if changed, and the file and
 * survey are stored in the model. Message texts come from a static array built at class load by
 * the two helpers at the end.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.ProjectImporter;
import com.valrinix.survey.dataLoader.SurveyMappingPanel;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

public class FileWizardPage extends WizardPage {
    private final WizardPage2 panel;
    /**
     * Indices 0 to 3 are the error texts used by populateItems, and index 4 is compared with the
     * file's extension, so reordering the array changes which check reports what.
     */
    private static String[] messages = {
            xorDecode(stringToChars("")),
            xorDecode(stringToChars("")),
            xorDecode(stringToChars("")),
            xorDecode(stringToChars("")),
            xorDecode(stringToChars(""))
    };

    FileWizardPage(WizardStep state, JComponent transferPanel) {
        super(state, transferPanel);
        panel = (WizardPage2) transferPanel;
    }

    public WizardStep selectNextPage() {
        return WizardStep.WriteDugioSettings;
    }

    public WizardStep selectPreviousPage() {
        return WizardStep.AnalyseData_3D;
    }

    @Override
    public void populateItems(List items) {
        // Each file check adds at most one error and returns, so the caller sees only the first
        // file problem. The list stays empty only when writeIfChanged returns true and the guard
        // is zero.
        int g = DataLoaderModel.guard;

        final File file = panel.getButtonPanel().getFile();

        if (file == null) {
            items.add(Message.createWithLevel(MessageType.error, messages[0]));
            return;
        }

        // The extension comparison ignores case.
        if (!messages[4].equalsIgnoreCase(FileUtil.getExtension(file.getName()))) {
            items.add(Message.createWithLevel(MessageType.error, messages[3]));
            return;
        }

        //
        // test if file exists and load it
        //
        if (file.exists()) {
            // An existing file must load as a project. A null result adds messages[1] but does not
            // return, so the content checks still run; an exception adds the same message and
            // returns. A file that does not exist skips this step.
            try {
                GeoReference wc = ProjectImporter.loadProjectIfValid(file);
                if (wc == null) {
                    items.add(Message.createWithLevel(MessageType.error, messages[1]));
                    if (g != 0) wc.toString();
                } else {
                    wc.toString();
                }
            } catch (Exception e) {
                ExceptionHandler.logError(e);
                items.add(Message.createWithLevel(MessageType.error, messages[1]));
                return;
            }
        }

        //
        // check for contents
        //
        try {
            GeoReference geoReference = panel.getDataset();

            items.addAll(geoReference.validate());

            if (geoReference.getSampleNames().isEmpty()) {
                items.add(Message.error(messages[2]));
            }

            // Any message stops the write, including ones produced by validate().
            if (!items.isEmpty()) return;

            // The model is updated only when writeIfChanged returns true. Both primary file and
            // file become the chosen file, the survey is replaced, and the current page takes the
            // survey's name and description.
            if (SurveyMappingPanel.writeIfChanged(panel, file, geoReference.toString())) {
                getContext2().setPrimaryFile(file);
                getContext2().setFile(file);
                getContext2().setSurvey(geoReference);
                getContext2().getCurrentPage().setName((geoReference.getName()));
                getContext2().getCurrentPage().setDescription(geoReference.getDescription());
                // In every other case, a false result or a nonzero guard, the error below is added
                // and the page does not pass.
                if (g == 0) return;
            }

            items.add(Message.error(""));
        } catch (Exception e) {
            // Exceptions from reading the dataset, validating or writing are logged and turned
            // into a message, so this block does not throw to the caller.
            ExceptionHandler.logError(e);
            items.add(Message.fromThrowable(MessageType.error, e));
        }
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void onShow() {
        // The current page set here is the one populateItems later renames after a successful
        // write.
        panel.setWizardTarget(getContext2().getCurrentPage());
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
     * Only a one-character string has its char XORed with a constant before decoding; other
     * strings pass through unchanged. toCharArray returns a new array, so xorDecode may change it
     * in place.
     */
    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 61;
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five key values chosen by index mod 5 (index 7 uses the
     * index-2 key), then interns the resulting string.
     */
    private static String xorDecode(char[] chArrays) {
        for (int i = 0, chArraysLength = chArrays.length; (chArraysLength = chArrays.length) > i; i++) {
            chArrays[i] ^= switch (i % 5) {
                case 0 -> 'x';
                case 1 -> 'p';
                case 2 -> '@';
                case 3 -> '1';
                default -> '=';
            };
        }
        return new String(chArrays).intern();
    }
}
