/*
 * Captures a lithology description's text, three flags and root marker, with its rock as a nested
 * memento, and rebuilds the description from them. buildOriginator builds the description from the
 * text and flags, restores the root marker, and attaches the rock from the nested memento when one
 * was saved.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Saved state of a {@link LithologyDescription}: its text, its three flags, whether it is a root
 * description, and the memento of its rock.
 */
public class LithologyDescription$LithologyDescriptionMemento extends Memento {

    private String text;
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean root;
    private Memento rock;

    public LithologyDescription$LithologyDescriptionMemento(final LithologyDescription description) throws SerialisationException {
        super(description);
    }

    public LithologyDescription$LithologyDescriptionMemento() {
    }

    @Override
    public void refresh() throws SerialisationException {
        LithologyDescription description = (LithologyDescription) getOriginator();
        text = description.getText();
        flagOne = description.isFlagOne();
        flagTwo = description.isFlagTwo();
        flagThree = description.isFlagThree();
        root = description.isRoot();
        // A description with no rock saves null here, and buildOriginator checks for it so that
        // the rebuilt description is left without a rock.
        rock = description.getRock() == null ? null : description.getRock().getMemento();
    }

    @Override
    protected MementoProvider buildOriginator() {
        LithologyDescription description = new LithologyDescription(text, flagOne, flagTwo, flagThree);
        description.setRoot(root);
        // The nested memento's originator must be an IsotropicRock, or this cast fails.
        if (rock != null)
            description.setRock((IsotropicRock) rock.getOriginator());
        return description;
    }
}
