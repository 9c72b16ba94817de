package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

/**
 * Memento for the ZoneParameterProcessBuilder.
 */
public class ZoneParameterProcessBuilderMemento
		extends WorkflowCaretakerAwareMemento {
	/**
	 * A cached refence to the originating builder.
	 */
	private transient ZoneParameterWorkflow originator;
	/**
	 * Selected zone
	 */
	private String filename;

	/**
	 * Create a memento for the given workflow.
	 * 
	 * @param originator
	 *            workflow to create a memento for.
	 */
	public ZoneParameterProcessBuilderMemento(ZoneParameterWorkflow originator)
			throws SerialisationException {
		super(originator);
		this.originator = originator;
	}

	/**
	 * Returns the cached workflow, or a new one for the saved zone if none is
	 * cached.
	 * 
	 * @return a filled {@code ZoneParameterWorkflow}
	 */
	public ZoneParameterWorkflow buildOriginatorFor(
			WorkflowCaretaker ct) {
		if(originator == null) {
			return new ZoneParameterWorkflow(ct, filename);
		} else {
			return originator;
		}
	}

	/* (non-Javadoc)
	 * @see
	 * com.valrinix.workflow.WorkflowCaretakerAwareMemento#refresh()
	 */
	@Override
	public void refresh()
		throws SerialisationException {
	    filename = originator.getZoneValue();
	}

	/* (non-Javadoc)
	 * @see com.valrinix.workflow.WorkflowCaretakerAwareMemento#buildOriginator(com.valrinix.workflow.WorkflowCaretaker)
	 */
	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker ct) {
		return this.buildOriginatorFor(ct);
	}
}
