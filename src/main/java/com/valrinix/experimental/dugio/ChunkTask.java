/*
 * Runs one coordinate pair through its group's dispatch on a pool thread, skips the work once the
 * group has a failure, and records any exception it throws.
 */
package com.valrinix.experimental.dugio;

class ChunkTask implements Runnable {
    final float xPos;
    final float yPos;
    final ParallelTaskGroup batch;

    ChunkTask(final ParallelTaskGroup batch, final float xPos, final float yPos) {
        this.batch = batch;
        this.xPos = xPos;
        this.yPos = yPos;
    }

    @Override
    public void run() {
        try {
            if (batch.getFailure(batch) != null) {
                return;
            }
            this.batch.dispatch(xPos, yPos);
        } catch (final Exception e) {
            this.batch.setFailure(batch, e);
        } finally {
            // Returns the permit taken in indexAt even after a skip or failure, so close can later
            // acquire every permit.
            this.batch.getPermits(this.batch).release();
        }

    }
}
