package com.valrinix.earth.project;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for {@link Survey2DLine}.
 *
 */
public class LegacySurvey2D$Survey2DLine$Survey2DLineMemento extends Memento {
    /**
     * The {@link Extent2} of the originator.
     *
     */
    private transient Memento extents;
    /**
     * The comment of the originator.
     *
     */
    private transient String comment;

    /**
     * The parent survey of the originator.
     *
     */
    private LegacySurvey2D$Survey2DMemento survey2DMemento;

    /**
     * The name of the originator.
     *
     */
    private String name;

    /**
     * Constructs a memento for a line.
     *
     * @param line to return a memento for.
     * @throws SerialisationException
     */
    public LegacySurvey2D$Survey2DLine$Survey2DLineMemento(Survey2DLine line) throws SerialisationException {
        super(line);
    }

    /**
     * Builds the line from its extents if present, otherwise looks it up in the parent survey.
     */
    protected Survey2DLine buildOriginator() {
        if (extents != null)
            return new Survey2DLine(name, comment, (Extent2) extents
                    .getOriginator());
        else
            return ((Survey2D) survey2DMemento.getOriginator()).getLine(name);
    }

    public void refresh() throws SerialisationException {
        name = ((Survey2DLine) getOriginator()).getName();
        survey2DMemento = Survey2DLine.getSectionOf((Survey2DLine) getOriginator())
                .createSurveyMemento();
    }
}
