package com.valrinix.earth.horizon;

// loads a CachedDataset on a separate thread
class LoadTask implements Runnable {
    final CachedDataset owner;

    LoadTask(CachedDataset owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.load();
    }
}
