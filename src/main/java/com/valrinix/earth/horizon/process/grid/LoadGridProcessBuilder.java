package com.valrinix.earth.horizon.process.grid;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.ilcl.ExtentSurface;
import com.valrinix.earth.location.ilcl.GridExtents;
import com.valrinix.earth.location.ilcl.LocationPanel;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ProcessHost;

import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoadGridProcessBuilder implements ProcessHost {

    /** The grid entry panel. */
    private final LocationPanel gridEntryPanel;
    /** A master grid. */
    private final GridExtents grid;

    /**
     * Manage the data entered in the given grid entry panel.
     * 
     * @param gridFile the grid entry panel
     */
    public LoadGridProcessBuilder(LocationPanel gridFile) {
        gridEntryPanel = gridFile;
        grid = null;
    }

    /**
     * Create new grid entry panel and manage the data extracted from it.
     */
    public LoadGridProcessBuilder() {
        this(new LocationPanel());
    }

    /**
     * A process for extracting data from a single grid.
     * 
     * @param file the master grid
     */
    public LoadGridProcessBuilder(GridExtents file) {
        grid = file;
        gridEntryPanel = null;
    }

    @Override
    public List buildProcess() throws ValidationException2 {
        int flag = LoadGridProcessBuilder$LoadGridProcessBuilderMemento.stateFlag;
        try {
            if (grid != null && gridEntryPanel == null)
                return Collections.singletonList(new LoadGridProcess(null, grid));

            ExtentSurface surface = gridEntryPanel == null ? null : gridEntryPanel.getSource();
            File file = gridEntryPanel.getFile();
            if (file == null) return Arrays.asList(new LoadGridProcess[] {});
            String mode = gridEntryPanel.getSelectedMode();
            LoadGridProcess p;

            if (gridEntryPanel.isModeB()) {
                p = new LoadGridProcess(file, surface);
                if (flag == 0) return Arrays.asList(new LoadGridProcess[] { p });
            }

            if (gridEntryPanel.isModeA()) {
                Extent is = gridEntryPanel.getFieldExtent();
                Extent xs = gridEntryPanel.getSearchExtent();
                Extent2 ext = gridEntryPanel.getExtent3();
                p = new LoadGridProcess(file, ext, is.getSequence().getIntSequence(), xs.getSequence()
                        .getIntSequence());
                if (flag == 0) return Arrays.asList(new LoadGridProcess[] { p });
            }

            p = new LoadGridProcess(file, surface.getSurface(mode), mode);
            return Arrays.asList(new LoadGridProcess[] { p });
        } catch (Exception e) {
            throw new ValidationException2(e);
        }
    }

    @Override
    public Container getProcessDataEntryPanel() {
        return gridEntryPanel;
    }

    @Override
    public void processClosing() {}

    @Override
    public Memento getMemento() throws SerialisationException {
        Memento m = Memento.getForInstance(this, LoadGridProcessBuilder$LoadGridProcessBuilderMemento.class);
        return m;
    }

    /**
     * Used by the memento when restoring state.
     * 
     * @param file the grid file
     * @param subgrid the sub grid name
     * @param customI the custom inline sequence
     * @param customX the custom crossline sequence
     */
    public void setSurveyGrid(String file, String subgrid, String customI, String customX) {
        gridEntryPanel.restoreState(file, subgrid, customI, customX, null);
    }

    public File getFile() {
        return gridEntryPanel.getFile();
    }

    public Extent getCrosslineExtent() {
        return gridEntryPanel.getSearchExtent();
    }

    public Extent getInlineExtent() {
        return gridEntryPanel.getFieldExtent();
    }

    public String getSubGridName() {
        return gridEntryPanel.getSelectedMode();
    }

    public boolean isCustomGrid() {
        return gridEntryPanel.isModeA();
    }

    public boolean isMasterGrid() {
        return gridEntryPanel.isModeB();
    }
}
