// Stand-in for Ice 3.4's IceInternal.LocalExceptionWrapper, removed in the Ice 3.6 jar served by Maven Central:
// carries a local exception out of a request delegate, with whether the request may be retried.
package IceInternal;

public class LocalExceptionWrapper extends Exception {
    private final Ice.LocalException _ex;
    private final boolean _retry;

    public LocalExceptionWrapper(Ice.LocalException ex, boolean retry) {
        _ex = ex;
        _retry = retry;
    }

    public Ice.LocalException get() {
        return _ex;
    }

    public boolean retry() {
        return _retry;
    }

    // Wraps any exception thrown by a collocated servant; a user exception is reported as unknown.
    public static void throwWrapper(Throwable ex) throws LocalExceptionWrapper {
        if (ex instanceof Ice.UserException) {
            throw new LocalExceptionWrapper(new Ice.UnknownUserException(((Ice.UserException) ex).ice_name(), ex), false);
        }
        if (ex instanceof Ice.LocalException) {
            throw new LocalExceptionWrapper(new Ice.UnknownLocalException(ex.toString(), ex), false);
        }
        throw new LocalExceptionWrapper(new Ice.UnknownException(ex.toString(), ex), false);
    }
}
