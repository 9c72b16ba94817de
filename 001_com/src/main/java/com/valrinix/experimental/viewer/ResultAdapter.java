package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.ViewerContext;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueHolder;
import com.valrinix.util.ValueSelector;

class ResultAdapter extends ValueSelector {
    final SceneViewer owner;

    ResultAdapter(SceneViewer owner, ValueHolder base) {
        super(base);
        this.owner = owner;
    }

    protected ObservableValue selectValue(ViewerContext result) {
        return result.volumeView;
    }

    @Override
    protected ObservableValue selectValue(Object result) {
        return this.selectValue((ViewerContext) result);
    }
}
