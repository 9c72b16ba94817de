/*
 * Saves a Lagrangian4PointInterpolationProcessBuilder by nesting its order panel's memento, and
 * restores it by putting the rebuilt panel into a new builder. refresh asks the builder's panel
 * for its memento. buildOriginator takes the panel from the nested memento's originator.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class Lagrangian4PointInterpolationProcessBuilder$Lagrangian4PointInterpolationProcessBuilderMemento extends
        Memento {

    private InlineCrossLineOrderPanel$InlineCrossLineOrderPanelMemento iclcPanelM;

    public Lagrangian4PointInterpolationProcessBuilder$Lagrangian4PointInterpolationProcessBuilderMemento(
            Lagrangian4PointInterpolationProcessBuilder instance) throws SerialisationException {
        super(instance);
    }

    @Override
    public void refresh() throws SerialisationException {
        Lagrangian4PointInterpolationProcessBuilder s = (Lagrangian4PointInterpolationProcessBuilder) getOriginator();
        iclcPanelM = (InlineCrossLineOrderPanel$InlineCrossLineOrderPanelMemento) Lagrangian4PointInterpolationProcessBuilder
                .getPanel(s).getMemento();
    }

    @Override
    public Lagrangian4PointInterpolationProcessBuilder buildOriginator() {
        Lagrangian4PointInterpolationProcessBuilder builder = new Lagrangian4PointInterpolationProcessBuilder();
        Lagrangian4PointInterpolationProcessBuilder.setPanel(builder, 
                (InlineCrossLineOrderPanel) iclcPanelM.getOriginator());
        // Clearing the container before adding the restored panel leaves that panel as its only
        // child, replacing any component the new builder's container already held.
        Lagrangian4PointInterpolationProcessBuilder.getContainer(builder).removeAll();
        Lagrangian4PointInterpolationProcessBuilder.getContainer(builder).add(
                Lagrangian4PointInterpolationProcessBuilder.getPanel(builder));
        return builder;
    }
}
