package com.valrinix.experimental.viewer;

/**
 * The marker type of CallbackFutureTask's package-visible constructor.
 */
final class CallbackTaskAccess {
    private CallbackTaskAccess() {
    }
}
