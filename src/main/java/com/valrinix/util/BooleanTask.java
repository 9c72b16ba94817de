/*
 * A thunk whose computed result is the owning guard's answer to whether it has active threads,
 * boxed as a Boolean.
 */
package com.valrinix.util;

/**
 * Compute if there are any active threads.
 *
 */
class BooleanTask extends Thunk {

    final ThreadInterruptGuard owner;

    BooleanTask(ThreadInterruptGuard owner) {
        this.owner = owner;
    }

    /**
     * Asks the owner on every call, so the answer reflects the guard's state at compute time.
     */
    protected Boolean getFlag() {
        return owner.hasActiveThreads();
    }

    @Override
    protected Object compute() {
        return getFlag();
    }
}
