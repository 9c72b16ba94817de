/*
 * Saves and rebuilds a LinearInterpolationProcessBuilder by means of the memento of its embedded
 * InlineCrossLineOrderPanel. refresh takes that panel's memento from the originating builder.
 * buildOriginator makes a fresh builder, installs the panel taken from the saved memento and makes
 * it the only child of the entry panel. buildProcessBuilder reads iclcPanelM, which in this class
 * only refresh sets.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class LinearInterpolationProcessBuilder$LinearInterpolationProcessBuilderMemento extends Memento {

    private InlineCrossLineOrderPanel$InlineCrossLineOrderPanelMemento iclcPanelM;


    public LinearInterpolationProcessBuilder$LinearInterpolationProcessBuilderMemento(LinearInterpolationProcessBuilder pb) throws SerialisationException {
        super(pb);
    }

    @Override
    public void refresh() throws SerialisationException {
        LinearInterpolationProcessBuilder pb = (LinearInterpolationProcessBuilder)this.getOriginator();
        this.iclcPanelM = (InlineCrossLineOrderPanel$InlineCrossLineOrderPanelMemento)pb.iclcPanel.getMemento();
    }

    @Override
    public MementoProvider buildOriginator() {
        return this.buildProcessBuilder();
    }

    public LinearInterpolationProcessBuilder buildProcessBuilder() {
        LinearInterpolationProcessBuilder pb = new LinearInterpolationProcessBuilder();
        pb.iclcPanel = (InlineCrossLineOrderPanel)this.iclcPanelM.getOriginator();
        // The new builder's constructor has already added a panel of its own. removeAll drops it
        // so that only the restored panel is shown.
        pb.dataEntryPanel.removeAll();
        pb.dataEntryPanel.add(pb.iclcPanel);
        return pb;
    }
}
