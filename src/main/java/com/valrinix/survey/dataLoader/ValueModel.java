/*
 * Contract for a model with a count and a current index that attaches to a DataLoadTask, tests
 * result rows and reports a ratio.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.core.ResultRow;

public interface ValueModel {
    int getCount();

    int getIndex();

    void setIndex(int index);

    void attach(DataLoadTask task);

    boolean accepts(ResultRow row);

    double getRatio();
}
