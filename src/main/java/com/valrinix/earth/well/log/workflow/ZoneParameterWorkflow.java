/*
 * Workflow step for a zone parameter process. A LogSourcePanel holds a file path, and buildProcess
 * turns that path into a single ZoneParameterProcess, throwing a validation error when no path is
 * set. Saved state is captured through a memento. Writer events start a LogLoadTask and settings
 * messages run a LogNameStep, each handed this workflow.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.WorkflowCaretaker;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 *  This class creates a panel for entering the parameters of a zone parameter process.
 */
public class ZoneParameterWorkflow extends AbstractWorkflow {

	private LogSourcePanel zonePanel = null;

	public ZoneParameterWorkflow(final WorkflowCaretaker decoratedContext) {
		super(decoratedContext);
		zonePanel = new LogSourcePanel();	
	}

	public ZoneParameterWorkflow(final WorkflowCaretaker decoratedContext, final String path) {
		this(decoratedContext);
		// The panel is created by the delegated constructor first, so setFile always has a panel
		// to act on.
		zonePanel.setFile(path);
	}

	@Override
	public List buildProcess() throws ValidationException2 {
		// The check comes before the list is made, so a failed validation leaves no partial list
		// behind.
		if (LogSourcePanel.getCurrentPath(zonePanel) == null) {
			throw new ValidationException2(errorMessage);
		}
		final List processList = new ArrayList();
		processList.add(new ZoneParameterProcess(LogSourcePanel
				.getCurrentPath(zonePanel)));
		return processList;
	}

	@Override
	public Container getProcessDataEntryPanel() {
		if (zonePanel == null) {
			zonePanel = new LogSourcePanel();
		}
		return zonePanel;
	}

	public ZoneParameterProcessBuilderMemento createMemento()
			throws SerialisationException {
		return (ZoneParameterProcessBuilderMemento) Memento.getForInstance(
				this, ZoneParameterProcessBuilderMemento.class);
	}

	String getZoneValue() {
		return LogSourcePanel.getCurrentPath(zonePanel);
	}

	private void setZoneValue(final String value) {
		zonePanel.setFile(value);
	}

	@Override
	public void handleEvent(final AbstractWriter writer) {
		LogLoadTask task = new LogLoadTask(ZoneParameterWorkflow.this, writer);
		// execute() starts the load task, which is handed this workflow and the writer.
		task.execute();
	}

	@Override
	public void handleMessage(final GraphSettingsStore metricGraph) {
		LogNameStep nameLabeler = new LogNameStep(ZoneParameterWorkflow.this,
				metricGraph);
		// The name step is started with a direct run() call, so it executes on the calling thread.
		nameLabeler.run();
	}
	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	}
	/**
	 * Static hook that lets other classes in the package set the path through the private setter.
	 */
	static void applyZoneValue(ZoneParameterWorkflow workflow, String value) {
		workflow.setZoneValue(value);
	}

	/**
	 * The error text is built once, when the class is initialised, using this class's own keyed
	 * decoder.
	 */
	private static String errorMessage = decodeString(toCharArrayKeyed(""));
	private static char[] toCharArrayKeyed(String s) {
		char a[] = s.toCharArray();
		int length = a.length;
		// Only a one-character input gets this extra XOR with 0x2B; inputs of any other length
		// pass through unchanged.
		if (length == 1)
			a[0] = (char) (a[0] ^ 0x2B);

		return a;

	}

	private static String decodeString(char a[]) {
		int length = a.length;

		for (int i = 0; length > i; i++) {
			// Each char is XORed in place with one of five key characters, chosen by its index
			// modulo 5; the resulting String is interned.
			a[i] ^= (i % 5 == 0) ? ']' : (i % 5 == 1) ? 'o' : (i % 5 == 2) ? '\f'
					: (i % 5 == 3) ? 'o' : '+';

		}

		return new String(a).intern();
	}

}
