package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableList;

/** Whether there is a line a section can follow (NonEmptyItem of the session's lines). */
class SectionLoader extends NonEmptyItem {
    SectionLoader(SeismicViewerPresenter owner, ObservableList lines) {
        // Adds no logic of its own; everything it does comes from NonEmptyItem.
        super(owner, lines);
    }
}
