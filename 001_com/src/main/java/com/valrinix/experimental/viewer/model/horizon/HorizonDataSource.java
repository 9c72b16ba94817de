package com.valrinix.experimental.viewer.model.horizon;

/** Where a horizon's data come from; a derived horizon takes over its source's. */
public interface HorizonDataSource {
    void copyFrom(HorizonDataSource other);
}
