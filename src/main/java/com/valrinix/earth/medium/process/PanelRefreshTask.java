package com.valrinix.earth.medium.process;

/**
 * Panel Refresh Task
 *
 */
class PanelRefreshTask implements Runnable {

    /** The builder. */
    final WedgeCombinationSourceBuilder builder;

    /**
     * Create the Task.
     * @param aBuilder The Builder
     */
    PanelRefreshTask(final WedgeCombinationSourceBuilder aBuilder) {
        builder = aBuilder;
    }

    /**
     * {@inheritDoc}
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        WedgeCombinationSourceBuilder.refreshPanel(builder);
    }
}
