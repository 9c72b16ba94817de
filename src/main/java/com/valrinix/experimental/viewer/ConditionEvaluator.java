package com.valrinix.experimental.viewer;

import fj.F3;

/**
 * Whether a product draws anything in its channel: its slice while visible, its overlay (traces, vectors)
 * while selected and the renderer's overlay flag is on.
 */
class ConditionEvaluator implements F3<Boolean, Boolean, Boolean, Boolean> {
    final VolumeChannelMapper owner;

    ConditionEvaluator(VolumeChannelMapper owner) {
        this.owner = owner;
    }

    @Override
    public Boolean f(Boolean show, Boolean visible, Boolean selected) {
        // && binds tighter than ||, so visible alone is enough, and a null show counts as on. For
        // example, visible false, selected true and show null give true.
        return Boolean.TRUE.equals(visible) || Boolean.TRUE.equals(selected) && !Boolean.FALSE.equals(show);
    }
}
