package com.valrinix.template;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.List;

/**
 * The class provides means to define the 'shape' of a template to which track
 * may commit themselves.
 * <p/> 
 * <p/> Each TrackTemplateDefinition consists of a number of targets, as well as a flag which
 * indicates whether the template should clear the curves.
 * <p/> 
 * <p/> The class also provides the means of reading/writing a track template definition
 * from/to storage.
 * <p/> 
 * <p/> 
 * <p/> PATTERN: Originator This class is the originator of a memento.
 */
public class TrackTemplateDefinition implements MementoProvider
{
    private List targets = new ArrayList();
    private boolean clearCurves;

    public TrackTemplateDefinition()
    {
    }

    public TrackTemplateDefinition(List targets)
    {
        this.targets = targets;
    }

    public void addTarget(TargetTemplateDefinition definition)
    {
        targets.add(definition);
    }

    public List getTargets()
    {
        return targets;
    }

    public void setClearCurves(boolean clearCurves)
    {
        this.clearCurves = clearCurves;
    }

    public boolean isClearCurves()
    {
        return clearCurves;
    }

    public TrackTemplateDefinitionMemento createMemento() throws SerialisationException {
        return ((TrackTemplateDefinitionMemento) Memento.getForInstance(this, TrackTemplateDefinitionMemento.class));
    }

    /**
     * Dumps the current state into storage
     */
    public void saveTo(AbstractWriter plotWriter)
    {
        TrackTemplateWriter trackTemplateWriter = new TrackTemplateWriter(this, plotWriter);
        trackTemplateWriter.writeTrack();
    }

    /**
     * Reads the state of this object from storage, replacing its targets.
     */
    public void loadFrom(GraphSettingsStore graph, Class clazz)
    {
        TrackTemplateReader trackTemplateReader = new TrackTemplateReader(this, graph);
        trackTemplateReader.readTargets(clazz);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
            return createMemento();
    }

	static List targetsOf (TrackTemplateDefinition track) {
		return track.targets ;
	}

	public static boolean inverted ;
}
