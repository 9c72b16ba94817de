/*
 * DisplayProvider that hands each provide() call on to SavePanelBuilder.confirmSave and returns
 * its Display.
 */
package com.valrinix.experimental.viewer;

class ModelProviderAdapter implements DisplayProvider {
    final SavePanelBuilder application;

    ModelProviderAdapter(SavePanelBuilder c) {
        this.application = c;
    }

    @Override
    public Display provide() {
        return application.confirmSave();
    }
}
