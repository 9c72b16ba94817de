// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package IceInternal;

import Ice.Current;
import Ice.DispatchStatus;

// A collocated request: finds the servant of the current's identity in its adapter.
public abstract class Direct {
    private final Current current;
    private final Ice.Object servant;

    protected Direct(Current current) {
        this.current = current;
        servant = current.adapter.__findServant(current);
    }

    public Ice.Object servant() {
        return servant;
    }

    public abstract DispatchStatus run(Ice.Object servant);

    // run() reports a user exception only by its status; none is kept to rethrow.
    public void throwUserException() {
        throw new Ice.UnknownUserException(current.operation, null);
    }

    // Nothing is held for a collocated request.
    public void destroy() {
    }
}
