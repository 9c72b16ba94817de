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
        this.shapeChoices = model.getModelSource();
    }

    /** The session's selections (SeismicSelectionModels) a process may be limited to. */
    protected final ObservableList shapeChoices;

    /** The session's horizons, as a process's horizon (or horizon-or-time) options. */
    protected ObservableList horizonChoices() {
        return model.getHorizons();
    }

    protected ObservableList getDefaultOptions() {
        return horizonChoices();
    }

    /** The session's areas (SeismicPositionModels) a process may be limited to. */
    protected ObservableList areaChoices() {
        return model.getPositionModels();
    }

    /** The volumes a process may read. */
    protected ObservableList defaultValues() {
        return getFirstValues();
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
