package com.valrinix.template;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Iterator;
import java.util.List;

/**
 * PATTERN: Originator-Memento <p/> Memento storage class. Stores the state of the originator, but may also lighten the state with transformations on
 * specific	members from the state.
 */
public class TrackTemplateDefinitionMemento extends Memento
{

    private List targetTemplatesM;
    private boolean clearCurves;

    /**
     * Constructor with originator reference.
     *
     * @param originator the originator from whom to extract the state
     */
    public TrackTemplateDefinitionMemento(TrackTemplateDefinition originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        boolean inverted = TrackTemplateDefinition.inverted;
        TrackTemplateDefinition originator = (TrackTemplateDefinition) getOriginator();
        clearCurves = originator.isClearCurves();

        List originatorTargetTemplates = originator.getTargets();
        targetTemplatesM = new java.util.ArrayList(originatorTargetTemplates.size());
        for (Iterator iterator = originatorTargetTemplates.iterator(); iterator.hasNext(); )
        {
            TargetTemplateDefinition targetTemplateDefinition = (TargetTemplateDefinition) iterator.next();
            targetTemplatesM.add(targetTemplateDefinition.createMemento());
            if (inverted)
            {
                Memento.counter++;
                break;
            }
        }
    }

    /**
     * Creates a fully-initialised originator instance derived from the data contained in this memento.
     *
     * @return the restored originator
     */
    public TrackTemplateDefinition buildOriginator()
    {
        boolean inverted = TrackTemplateDefinition.inverted;
        TrackTemplateDefinition trackTemplateDefinition = new TrackTemplateDefinition();
        trackTemplateDefinition.setClearCurves(clearCurves);
        if (targetTemplatesM != null)
            for (Iterator iterator = targetTemplatesM.iterator(); iterator.hasNext(); )
            {
                TargetTemplateDefinitionMemento targetTemplateDefinitionMemento = (TargetTemplateDefinitionMemento) iterator.next();
                TargetTemplateDefinition targetTemplateDefinition = (TargetTemplateDefinition) targetTemplateDefinitionMemento.getOriginator();
                trackTemplateDefinition.addTarget(targetTemplateDefinition);
                if (inverted)
                    break;
            }
        return trackTemplateDefinition;
    }

    @Override
    public MementoProvider createOriginator()
    {
        return buildOriginator();
    }
}
