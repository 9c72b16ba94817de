package com.valrinix.experimental.viewer.model.horizon;

/** Holds a horizon's data source. */
public interface DataSourceHolder {
}
