/*
 * Base class for processors that create a horizon instead of changing one. It has no target and
 * runs on a new single-thread executor when started. Its process calls prepare, asks the subclass
 * for a new horizon, and publishes it as the viewer's current horizon. stop and both attach
 * overloads do nothing, and the title and description come from the subclass's label and type
 * name.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;

import java.util.concurrent.Executors;

public abstract class NewHorizonProcessor
    extends AbstractHorizonProcessor
{
    protected final SeismicViewerModel viewer;
    protected final ObservableValue currentTask;

    public NewHorizonProcessor( SeismicViewerModel sv, HorizonOperation op ) {
        super( null, op );
        currentTask   = sv.currentHorizon;
        viewer        = sv;
    }

    @Override
    public void start() { submit( Executors.newSingleThreadExecutor() ); }
    @Override
    public void stop() {}
    @Override
    public void attach( SeismicViewerModel s ) {}
    @Override
    public void attach( SeismicViewerModel sv, boolean flag ) {}

    protected void prepare() {}

    /** The processor's label (the title its run goes by) and the type name its new horizon is described by. */
    protected abstract String getLabel();
    protected abstract String getTypeName();

    @Override
    protected String getTitle() { return getLabel(); }
    @Override
    protected String getDescription() { return getTypeName(); }
    protected abstract Horizon createTask();

    @Override
    protected void process() {
        // Expects no current horizon. With assertions disabled, an existing one is simply replaced
        // by the new task.
        assert currentTask.getValue() == null;
        prepare();
        Horizon task = createTask();
        currentTask.setValueNotify( task );
    }
}
