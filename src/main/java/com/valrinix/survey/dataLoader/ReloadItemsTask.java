/*
 * Runnable that replaces the panel's data container contents with the style list from the item's
 * configuration.
 */
package com.valrinix.survey.dataLoader;

class ReloadItemsTask
        implements Runnable {
    final DataLoaderPanel panel;
    final AbstractDataLoader item;

    ReloadItemsTask(DataLoaderPanel panel, AbstractDataLoader item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void run() {
        // Clearing first leaves the container holding exactly the config's list, with nothing left
        // from an earlier load; the cast needs the item's config to be a SurveyConfig.
        DataLoaderPanel.getDataContainer(this.panel).clear();
        DataLoaderPanel.getDataContainer(this.panel).addAll(((SurveyConfig) this.item.getConfig()).getStyleList());
    }
}
