package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/** The layer model factory's settings: the reference value its layers follow, and the model's licensed features by name. */
class ViewerModelConfig {
    final SeismicViewerModel host;
    final ObservableValue reference = ObservableValue.withName(null);

    ViewerModelConfig(SeismicViewerModel host) {
        this.host = host;
    }

    FeatureFlagValue lookup(String name) {
        // valueOf throws IllegalArgumentException for a name no FeatureFlag has, and
        // NullPointerException for null.
        final FeatureFlag flag = FeatureFlag.valueOf(name);
        // A new value each call, holding whether the host enables the flag at that moment.
        return new FeatureFlagValue(flag, host.isFeatureEnabled(flag));
    }
}
