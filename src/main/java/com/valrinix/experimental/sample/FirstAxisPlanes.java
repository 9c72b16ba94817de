package com.valrinix.experimental.sample;

/** The planes of a BlockFactoryD's volume along its first axis, each made once when first asked for. */
final class FirstAxisPlanes {
    private final BlockFactoryD owner;
    private DataVolume[] planes;

    FirstAxisPlanes(BlockFactoryD owner) {
        this.owner = owner;
    }

    /**
     * Synchronized, so each plane is made at most once even when threads race.
     */
    synchronized DataVolume getCached(int i) {
        if (planes == null) {
            // The array is sized from the first axis's size when first used. An i outside that
            // size throws.
            planes = new DataVolume[owner.volume.firstAxis.size()];
        }
        if (planes[i] == null) {
            planes[i] = (DataVolume) owner.volume.getFirstView().get(i);
        }
        return planes[i];
    }
}
