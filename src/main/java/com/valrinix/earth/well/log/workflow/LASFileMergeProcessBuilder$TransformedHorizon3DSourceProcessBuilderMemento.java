/*
 * Saves and restores the chosen file of an LasImportPanel. refresh records the absolute path from
 * the panel's file chooser, and buildOriginator creates a new panel whose chooser is set to that
 * path. buildOriginator_2 returns the same result as a MementoProvider.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class LASFileMergeProcessBuilder$TransformedHorizon3DSourceProcessBuilderMemento extends Memento
{
    private String filePath;

    public LASFileMergeProcessBuilder$TransformedHorizon3DSourceProcessBuilderMemento(LasImportPanel originator)
        throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh()
        throws SerialisationException
    {
		// If getFile returns null, this throws NullPointerException.
		filePath = LasImportPanel.getFileChooser((LasImportPanel)getOriginator()).getFile().getAbsolutePath();
    }

    public LasImportPanel buildOriginator()
    {
        LasImportPanel originator = new LasImportPanel();
        LasImportPanel.getFileChooser(originator).setFilePath(filePath);
        return originator;
    }

    @Override
    public MementoProvider buildOriginator_2()
    {
        return buildOriginator();
    }

}
