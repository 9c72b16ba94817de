/*
 * Persists and rebuilds an LASFileSourceBuilder: the file path, whether missing curves are
 * tolerated, and parallel lists holding each selected curve's mnemonic, optional new name, unit
 * text and workflow-class memento. refresh copies these from the live builder. buildSourceBuilder
 * creates a builder only when none is held, resolves the saved path and reapplies the curve lists.
 * Because originator is transient, it is null after deserialisation and is recreated on the first
 * build; later calls return the same builder.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.VfsUtils;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LASFileSourceBuilderMemento extends WorkflowCaretakerAwareMemento
{
    public String filePath;
    private List selectedCurvesMnemonics;
    /**
     * Set only when names were editable at refresh; its presence selects NamedLASFileSourceBuilder
     * on rebuild.
     */
    private List selectedCurvesRenamedMnemonics;
    private List selectedCurvesUnits;
    /**
     * Not filled by refresh; rebuilt from selectedClassesMementos on the first build.
     */
    private List selectedClasses;
    private List selectedClassesMementos;
    private transient LASFileSourceBuilder originator;
    private boolean missingCurvesAllowed;
    private static String[] strings = {
        xorDecode(toXorChars("")), xorDecode(toXorChars(""))    };
    // decodes the string table
    private static char[] toXorChars(String s) { char[] chars = s.toCharArray(); if (chars.length == 1) chars[0] ^= 8; return chars; }
    private static String xorDecode(char[] chars) { for (int i = 0, ml = chars.length; i < ml; i++) { char c = chars[i]; int k; switch (i % 5) { case 0: k = 66; break; case 1: k = 64; break; case 2: k = 112; break; case 3: k = 28; break; default: k = 8; break; } chars[i] = (char) (c ^ k); } return new String(chars).intern(); }

    public LASFileSourceBuilderMemento(LASFileSourceBuilder originator)
        throws SerialisationException
    {
        super(originator);
        missingCurvesAllowed = false;
        this.originator = originator;
    }

    public LASFileSourceBuilder buildSourceBuilder(WorkflowCaretaker retaker)
    {
        boolean assertionsOn = LogBlockingConfig.singleEntryMode == 0;
        if(originator == null)
        {
            if(selectedCurvesRenamedMnemonics != null)
            {
                originator = new NamedLASFileSourceBuilder(retaker);
            }
            // When singleEntryMode is nonzero, this branch always runs and replaces any named
            // builder with a plain one.
            if(selectedCurvesRenamedMnemonics == null || !assertionsOn)
            {
                originator = new LASFileSourceBuilder(retaker);
            }
            if(missingCurvesAllowed)
                originator.setSilent(missingCurvesAllowed);
            String path;
            if(filePath != null)
            {
                path = filePath;
                // A path that does not resolve leaves the builder's file unset.
                URL url = VfsUtils.resolveUrl(path);
                if(url != null)
                {
                    try
                    {
                        // A resource whose protocol differs from strings[0] is first copied to a
                        // temporary file, so the builder gets a local path.
                        if(!url.getProtocol().equals(strings[0]))
                        {
                            // The temporary file uses the path as its prefix and strings[1] as its
                            // suffix, and is removed when the JVM exits.
                            File tempFile = File.createTempFile(path, strings[1]);
                            tempFile.deleteOnExit();
                            VfsUtils.copyStream(url.openStream(), new FileOutputStream(tempFile));
                            path = tempFile.getAbsolutePath();
                        }
                        originator.setFile(path);
                        originator.setLastDirectory(FileNames.getDirectory(path));
                    }
                    // the file stays unset when it cannot be read
                    catch(IOException ex) { }
                }
            }
            if(selectedClasses == null)
            {
                // Requires selectedClassesMementos to have been saved by refresh; the originators
                // are restored in curve order.
                selectedClasses = new ArrayList(selectedClassesMementos.size());
                for(Iterator iterator = selectedClassesMementos.iterator(); iterator.hasNext();)
                {
                    Memento memento = (Memento)iterator.next();
                    selectedClasses.add(memento.getOriginator());
                    if(!assertionsOn)
                        break;
                }

            }
            // The four lists are parallel by curve index; the renamed list may be null.
            originator.applyCurves(selectedCurvesMnemonics, selectedCurvesRenamedMnemonics, selectedClasses, selectedCurvesUnits);
        }
        return originator;
    }

    @Override
    public void refresh()
        throws SerialisationException
    {
        boolean assertionsOn = LogBlockingConfig.singleEntryMode == 0;
        // Needs a live originator, so refresh works only on a memento built from, or already
        // rebuilt into, a builder.
        File file = originator.fileChooser.getFile();
        // With no file chosen, the previously saved path is kept.
        if(file != null)
            filePath = file.getAbsolutePath();
        missingCurvesAllowed = originator.isSilent();
        List curves = originator.getCurves();
        List classes = originator.getSelectedClasses();
        List names = originator.getNames();
        selectedCurvesMnemonics = new ArrayList(curves.size());
        if(originator.isEditableNames())
            selectedCurvesRenamedMnemonics = new ArrayList(curves.size());
        selectedClassesMementos = new ArrayList(curves.size());
        selectedCurvesUnits = new ArrayList(curves.size());
        // Entry i of every list describes the i-th curve, and the class memento comes from
        // classes.get(i).
        for(int i = 0; i < curves.size(); i++)
        {
            LogCurve curve = (LogCurve)curves.get(i);
            selectedCurvesMnemonics.add(curve.getMnemonic().getLabel());
            if(originator.isEditableNames())
                selectedCurvesRenamedMnemonics.add(names.get(i));
            WorkflowClass essence = (WorkflowClass)classes.get(i);
            Memento classMemento = essence.getMemento();
            selectedClassesMementos.add(classMemento);
            // Units are stored as text.
            selectedCurvesUnits.add(curve.getUnit().toString());
            if(!assertionsOn)
                break;
        }

    }

    public void setMissingCurvesAllowed(boolean allowed)
    {
        missingCurvesAllowed = allowed;
    }

    public void setFilePath(String string)
    {
        filePath = string;
    }

    @Override
    public MementoProvider buildOriginator(WorkflowCaretaker retaker)
    {
        return buildSourceBuilder(retaker);
    }

}
