/*
 * Saves the direction list shown in a LinearExtrapolationProcessBuilder's panel, and on restore
 * sets that list on a new builder's panel. refresh must run first, or the list passed to setItems
 * is null.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.List;

public class LinearExtrapolationProcessBuilder$LinearExtrapolationProcessBuilderMemento extends
        Memento {

    private List directions;

    public LinearExtrapolationProcessBuilder$LinearExtrapolationProcessBuilderMemento(
            LinearExtrapolationProcessBuilder instance) throws SerialisationException {
        super(instance);
    }

    @Override
    public void refresh() throws SerialisationException {
        LinearExtrapolationProcessBuilder s = (LinearExtrapolationProcessBuilder) getOriginator();
        // Keeps the list object the panel returns, so whether it is a snapshot depends on
        // getItems.
        directions = LinearExtrapolationProcessBuilder.getPanel(s).getItems();
    }

    @Override
    public LinearExtrapolationProcessBuilder buildOriginator() {
        LinearExtrapolationProcessBuilder builder = new LinearExtrapolationProcessBuilder();
        LinearExtrapolationProcessBuilder.getPanel(builder).setItems(directions);
        return builder;
    }
}
