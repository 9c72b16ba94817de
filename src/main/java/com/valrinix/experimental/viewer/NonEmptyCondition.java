/*
 * A Thunk over the given change sources that is true when the owner's volume holds at least one
 * item and false when its count is 0.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class NonEmptyCondition extends Thunk {
    final VolumeDetailView owner;

    NonEmptyCondition(VolumeDetailView _owner, ChangeSource[] _depends) {
        super(_depends);
        owner = _owner;
    }

    protected Boolean computeNonEmpty() {
        return VolumeDetailView.getVolume(owner).getContents().getCount() > 0;
    }

    @Override
    protected Object compute() {
        return computeNonEmpty();
    }
}
