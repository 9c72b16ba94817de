package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

/**
 * A section document: a stroked element whose store holds an {@link InterpolatedGrid}, under the names the
 * section documents read its parts by.
 */
public abstract class AbstractSectionModel extends AbstractStrokedElement {
    /**
     * Each pair names one object, so a listener on either name hears the same changes.
     */
    public final ObservableValue dataModel = store, fileProperty = filePath;
    /** The grid's seismic unit and its default seismic kind. */
    public final ValueWrapper result = seriesHolder, reference = styleHolder;
    /**
     * The same model as host, under the section documents' name.
     */
    protected final SeismicViewerModel viewer = host;

    protected AbstractSectionModel(SeismicViewerModel viewer) {
        super(viewer);
    }

    /**
     * getStyle under the section name.
     */
    public InterpolatedGrid getLayers() {
        return getStyle();
    }

    /**
     * getSeismicLocation under the section name.
     */
    public SeismicUnit getUnit() {
        return getSeismicLocation();
    }
}
