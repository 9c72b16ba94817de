/*
 * Picks the SeismicSettings that an output kind uses: the processing view's stateHolder for
 * OutputKind.Default, and the well data model's settings for every other kind.
 */
package com.valrinix;

import fj.F;

class SettingsSelector implements F {
    final WellDataModel dataSource;
    final ProcessingViewModel settings;

    SettingsSelector(WellDataModel dataSource, ProcessingViewModel settings) {
        this.dataSource = dataSource;
        this.settings = settings;
    }

    public SeismicSettings selectOutput(OutputKind kind) {
        return kind == OutputKind.Default ? this.settings.stateHolder : this.dataSource.settings;
    }

    @Override
    public Object f(Object o) {
        return selectOutput((OutputKind) o);
    }
}
