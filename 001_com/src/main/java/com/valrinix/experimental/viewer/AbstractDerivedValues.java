package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.ProcessSettings;
import com.valrinix.util.ObservableList;

public abstract class AbstractDerivedValues {
    /** Run-time switches the code reads; off unless set. */
    public static int counter;
    public static int guardFlag;


    protected final SeismicViewerModel model;
    protected final ProcessSettings processor;

    private ObservableList cachedFirst;
    private ObservableList cachedSecond;
    private ObservableList cachedThird;
    public static int instanceCount = 0;

    public AbstractDerivedValues(SeismicViewerModel model, ProcessSettings settings) {
        this.model = model;
        this.processor = settings;
    }

    protected ObservableList getFirstValues() {
        if (cachedFirst == null)
            cachedFirst = derive(model.getVolumes());

        return cachedFirst;
    }

    protected ObservableList getThirdValues() {
        if (cachedThird == null)
            cachedThird = derive(model.getVolumes());

        return cachedThird;
    }

    protected ObservableList getSecondValues() {
        if (cachedSecond == null)
            cachedSecond = derive(model.getVolumes());

        return cachedSecond;
    }

    public ObservableList derive(ObservableList source) {
        return source.filter(new ProductExclusionBinder(this));
    }

    protected abstract ObservableList computeValues();
}
