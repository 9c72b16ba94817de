/*
 * A model-factory step that passes a ViewerModel2 on only when it is valid and its validity value
 * is non-empty, and returns null otherwise. Through listenersOf it lists valueSource and validity
 * as the values the step depends on.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import java.util.Arrays;
import java.util.List;

class ValidCurveFilter extends ModelFactory {
    final ViewerSettings owner;

    ValidCurveFilter(ViewerSettings paramViewerSettings) {
        this.owner = paramViewerSettings;
    }

    public ViewerModel2 filter(ViewerModel2 paramViewerModel2) {
        ViewerModel2 localViewerModel2;
        // isValid is tested first, so validity.isEmpty is consulted only for models that report
        // being valid.
        if ((!paramViewerModel2.isValid())
                || (paramViewerModel2.validity.isEmpty())) {
            localViewerModel2 = null;
        } else {
            localViewerModel2 = paramViewerModel2;
        }
        return localViewerModel2;
    }

    protected List dependenciesOf(ViewerModel2 paramViewerModel2) {
        // Arrays.asList returns a fixed-size list; adding to it throws
        // UnsupportedOperationException.
        return Arrays.asList(new ValueWrapper[]{paramViewerModel2.valueSource, paramViewerModel2.validity});
    }

    @Override
    protected List listenersOf(Object o) {
        return dependenciesOf((ViewerModel2) o);
    }

    @Override
    public Object bind(Object o) {
        return filter((ViewerModel2) o);
    }
}
