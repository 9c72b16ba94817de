/*
 * Saves and restores a MineralPropertiesPanel through the mementos of its media. refresh records
 * one memento per medium from the panel's seismic sub-panel into fluidsM and from its log
 * sub-panel into mineralsM. buildOriginator creates a new panel and gives each sub-panel back the
 * originators of its own list, in the saved order.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.medium.GenericMedium;
import com.valrinix.earth.medium.Medium;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Denotes a memento for MineralPropertiesPanel.
 * 
 */
public class DefineMineralPropertiesProcessBuilder$FluidPropertiesProcessBuilderMemento extends Memento {
    /**
     * Mementos of the seismic sub-panel's media, in panel order.
     */
    private List fluidsM;
    /**
     * Mementos of the log sub-panel's media; each such medium must be a GenericMedium.
     */
    private List mineralsM;

    public DefineMineralPropertiesProcessBuilder$FluidPropertiesProcessBuilderMemento(MineralPropertiesPanel panel)
            throws SerialisationException {
        super(panel);
    }

    @Override
    public void refresh() throws SerialisationException {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        List fluids = MineralPropertiesPanel.getSeismicPanelOf((MineralPropertiesPanel) getOriginator())
                .getMediums();
        // Presized to the medium count so the list does not need to grow.
        fluidsM = new ArrayList(fluids.size());
        for (Iterator iterator = fluids.iterator(); iterator.hasNext();) {
            Medium f = (Medium) iterator.next();
            fluidsM.add(f.getMemento());
            if (singleEntryMode != 0)
                break;
        }
        List minerals = MineralPropertiesPanel.getLogPanelOf((MineralPropertiesPanel) getOriginator())
                .getMediums();
        mineralsM = new ArrayList(minerals.size());
        for (Iterator iterator = minerals.iterator(); iterator.hasNext();) {
            Medium m = (Medium) iterator.next();
            // The cast throws ClassCastException for a log-panel medium that is not a
            // GenericMedium.
            mineralsM.add(((GenericMedium) m).getMemento());
            if (singleEntryMode != 0)
                break;
        }
    }

    @Override
    public MineralPropertiesPanel buildOriginator() {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        MineralPropertiesPanel panel = new MineralPropertiesPanel();
        // Relies on refresh having set both lists; otherwise this throws NullPointerException.
        List list = new ArrayList(fluidsM.size());
        for (Iterator iterator = fluidsM.iterator(); iterator.hasNext();) {
            Memento m = (Memento) iterator.next();
            // Each memento yields its originator, which goes back to the sub-panel the memento was
            // read from.
            list.add(m.getOriginator());
            if (singleEntryMode != 0)
                break;
        }
        MineralPropertiesPanel.getSeismicPanelOf(panel).setMediums(list);
        List list2 = new ArrayList(mineralsM.size());
        for (Iterator iterator = mineralsM.iterator(); iterator.hasNext();) {
            Memento m = (Memento) iterator.next();
            list2.add(m.getOriginator());
            if (singleEntryMode != 0)
                break;
        }
        // The log sub-panel gets the mineral list, matching where refresh read it.
        MineralPropertiesPanel.getLogPanelOf(panel).setMediums(list2);
        return panel;
    }

}
