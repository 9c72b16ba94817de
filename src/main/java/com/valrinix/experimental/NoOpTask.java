/*
 * Provides a Runnable whose run returns at once without doing anything.
 */
package com.valrinix.experimental;

final class NoOpTask implements Runnable {
    @Override
    public void run() {

    }
}
