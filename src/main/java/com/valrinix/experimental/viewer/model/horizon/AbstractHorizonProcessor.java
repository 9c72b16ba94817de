package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

/**
 * Base implementation of a horizon processor working on a target {@link Horizon}.
 * Subclasses provide title, description and the processing itself.
 */
public abstract class AbstractHorizonProcessor implements HorizonProcessor {

	protected final Horizon target;

	protected final HorizonOperation type;

	protected final ObservableValue running = new ObservableValue(null, false);

	protected final ObservableValue progress = new ObservableValue(null, 0);

	private FutureTask task;

	public AbstractHorizonProcessor(Horizon target, HorizonOperation type) {
		this.target = target;
		this.type = type;
	}

	/**
	 * Returns the target horizon being manipulated by this processor.
	 *
	 * @return the target of the manipulations.
	 */
	public Horizon getTarget() {
		return target;
	}

	protected abstract String getTitle();

	protected abstract String getDescription();

	protected abstract void process();

	public void attach(SeismicViewerModel model, Horizon item) {
		item.setName(getDescription());
		item.setModified(true);
		ModelUtils.updateItem(item, model.getHorizons());
		if (((ViewerLayerModel) model.activeLayer.getValue()).labelText.getValue() == target) {
			((ViewerLayerModel) model.activeLayer.getValue()).labelText.setValueNotify(item);
		}
	}

	@Override
	public HorizonOperation getType() {
		return type;
	}

	@SuppressWarnings("unchecked")
	public void submit(ExecutorService executor) {
		if (task != null && !task.isDone()) return;
		ProcessorRunnable processor = new ProcessorRunnable(this);
		task = new FutureTask(processor, null);
		executor.execute(task);
	}

	@Override
	public void update() {
		if (task != null && !task.isDone()) {
			task.cancel(true);
		}
	}

	@Override
	public ValueWrapper getInput() {
		return running;
	}

	public boolean isRunning() {
		return (boolean) running.getValue();
	}

	@Override
	public ValueWrapper getOutput() {
		return progress;
	}

	/** Callers name getOutput (the run's progress) also getProgress. */
	public ObservableValue getProgress() {
		return (ObservableValue) getOutput();
	}

	/** getProgress, as the 3-D horizon view's propagation listener names it. */
	public ObservableValue getPrimaryField() {
		return getProgress();
	}

	@Override
	public String getName() {
		return getLabel();
	}

	/** The processor's name as the session lists it; none unless the processor has one. */
	protected String getLabel() {
		return null;
	}

	/** Readies the processor to run and gives why it cannot, or null when it can (none by default). */
	public String getErrorMessage() {
		return null;
	}
}
