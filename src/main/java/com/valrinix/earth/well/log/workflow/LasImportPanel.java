/*
 * A process host panel for merging an LAS file into a well log. When the user picks a file,
 * fileSet reads it into mergedLog and rebuilds the panel with a row for each curve, showing its
 * mnemonic and a unit selector. buildProcess then combines the chosen file path, the target log
 * taken from a holder's result and mergedLog into one LASFileMergeProcess. mergedLog is set only
 * in fileSet, so a file must be picked before buildProcess is called. State is saved through a
 * memento of a fixed class.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.curve.ui.UnitComboBox;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FileSetListener2;
import com.valrinix.workflow.ProcessHost;
import com.valrinix.workflow.SingleProcessHolder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public class LasImportPanel implements ProcessHost, FileSetListener2{

     private JPanel panel = new JPanel(new BorderLayout());
     /**
      * Uses masked title texts and a single file filter.
      */
     private FileChooserPanel fileChooser = new FileChooserPanel(messages[2],messages[0],new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_11});

    /**
     * Target log for the merge; only the constructor that takes a SingleProcessHolder sets it, and
     * otherwise it is passed to the merge process as null.
     */
    private Well wellLog;

     public LasImportPanel() {
        fileChooser.addFileListener(this);
        panel.add(fileChooser, messages[1]);
    }

     public LasImportPanel(SingleProcessHolder process) {
        // The holder's result value must be a LogBlockingConfig, or the cast throws
        // ClassCastException.
        LogBlockingConfig logBlock = (LogBlockingConfig)process.getResult().getValue();
        wellLog = logBlock.getLog();
        fileChooser.addFileListener(this);
        panel.add(fileChooser, messages[1]);
    }

    static FileChooserPanel getFileChooser(LasImportPanel panel){
        return panel.fileChooser;
    }

     @Override
     public void fileSet(String path) {
        // The mode is read once, so the whole curve loop uses the same value.
        int singleEntry = LogBlockingConfig.singleEntryMode;
        File file = new File(path);
        LASFileSource source = new LASFileSource(file, null);
        // The file is read and processed here on every selection, so mergedLog always matches the
        // most recently chosen file.
        mergedLog = source.process(null).getLog();
        List curves = mergedLog.getCurves();

         // The layout spec comes from messages[5]. The form has a two-label header line and a
         // separator, followed by one name and unit-selector line for each curve.
         FormLayout layout = new FormLayout(messages[5]);
         DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.append(messages[4]);
        builder.append(messages[3]);
        builder.nextLine();
        builder.appendSeparator();
        for (Iterator iter = curves.iterator(); iter.hasNext();) {
            LogCurve element = (LogCurve) iter.next();
            builder.append(element.getMnemonic().getName());
            builder.append(new UnitComboBox(element));
            builder.nextLine();
            // When singleEntryMode is nonzero, only the first curve gets a row.
            if (singleEntry != 0)
                break;
        }

        JPanel pruneArea = builder.getPanel();
        // Everything is removed and the chooser is re-added, so curve areas from earlier
        // selections do not pile up. revalidate and repaint make Swing lay out and redraw the
        // replaced children.
        panel.removeAll();
        panel.add(fileChooser, messages[1]);
        panel.add(pruneArea, messages[6]);
        panel.revalidate();
        panel.repaint();
    }

     @Override
     public List buildProcess() throws ValidationException2 {
        File file = fileChooser.getSelectedFile();
        // No chosen file means there is nothing to merge, so building fails with a validation
        // message.
        if (file == null)
            throw new ValidationException2(messages[7]);
        LASFileMergeProcess mergeProcess = new LASFileMergeProcess(
                file.getPath(), wellLog, mergedLog);
        // A host builds exactly one process, returned as a one-element list.
        return Arrays.asList(new LASFileMergeProcess[] { mergeProcess });
    }

     private Well mergedLog;

     @Override
     public Container getProcessDataEntryPanel() {
        return panel;
    }

     @Override
     public void processClosing() {
     }

     public LASFileMergeProcessBuilder$TransformedHorizon3DSourceProcessBuilderMemento toMemento()
            throws SerialisationException {
        // Asks Memento for a memento of the given class for this instance and casts the result to
        // that class.
        return (LASFileMergeProcessBuilder$TransformedHorizon3DSourceProcessBuilderMemento) Memento.getForInstance(this,
                LASFileMergeProcessBuilder$TransformedHorizon3DSourceProcessBuilderMemento.class);
    }

     @Override
     public Memento getMemento() throws SerialisationException {
        return toMemento();
    }

    private static String[] messages = {
        unmaskToString(toMaskedChars("")), unmaskToString(toMaskedChars("")), unmaskToString(toMaskedChars("")), unmaskToString(toMaskedChars("")), unmaskToString(toMaskedChars("")), unmaskToString(toMaskedChars("")), unmaskToString(toMaskedChars("")), unmaskToString(toMaskedChars(""))
    };

    private static char[] toMaskedChars(String s){
        char[] chars = s.toCharArray();
        if (chars . length == 1)
            chars[0] = (char)(chars[0] ^ 26);
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5 (116, 109, 7, 82, 26); for example
     * index 3 uses 82. Returns the interned string.
     */
    private static String unmaskToString(char[] chars) {
        int len = chars.length;
        char chars2[] = chars;
        for (int i=0; (len = chars2.length) > i; i++) {
            char chars1[] = chars2;
            int dp = i;
            char val = chars2[dp];
            int key;
            switch (i % 5) {
            case 0: 
                key = 116;
                break;

            case 1:
                key = 109;
                break;

            case 2:
                key = 7;
                break;

            case 3: 
                key = 82;
                break;

            default:
                key = 26;
                break;
            }

            chars1[dp] = (char)(val ^ key);
        }
        return (new String(chars2)).intern();
    }
}
