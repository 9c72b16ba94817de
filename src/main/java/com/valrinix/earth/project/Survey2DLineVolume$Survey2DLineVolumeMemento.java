package com.valrinix.earth.project;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;

/**
 * Memento for {@link Survey2DLineVolume}.
 *
 */
public class Survey2DLineVolume$Survey2DLineVolumeMemento extends Memento {
    /**
     * The survey line of the originator.
     *
     */
    LegacySurvey2D$Survey2DLine$Survey2DLineMemento survey2DLine;
    /**
     * The name of an SU file.
     *
     */
    String suFilename;

    /**
     * Constructs a new survey line volume memento.
     *
     * @param volume to obtain memento for.
     * @throws SerialisationException
     */
    public Survey2DLineVolume$Survey2DLineVolumeMemento(Survey2DLineVolume volume) throws SerialisationException {
        super(volume);
    }

    protected Survey2DLineVolume buildOriginator() {
        return new Survey2DLineVolume(new File(suFilename), (Survey2DLine) survey2DLine.getOriginator());
    }

    public void refresh() throws SerialisationException {
        final Survey2DLineVolume originator = (Survey2DLineVolume) getOriginator();
        survey2DLine = originator.getProject()
                .toMemento();
        suFilename = Survey2DLineVolume.getFile(originator).getAbsolutePath();
    }
}
