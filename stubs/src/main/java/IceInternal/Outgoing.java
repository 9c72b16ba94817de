// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package IceInternal;

// A remote request: arguments are marshalled, but there is no connection to send them on.
public class Outgoing {
    private final String operation;
    private final BasicStream os = new BasicStream(), is = new BasicStream();

    Outgoing(String operation) {
        this.operation = operation;
        os.startWriteEncaps();
    }

    public BasicStream os() {
        return os;
    }

    public BasicStream is() {
        return is;
    }

    public void abort(Ice.LocalException ex) {
        throw ex;
    }

    public boolean invoke() {
        os.endWriteEncaps();
        throw new Ice.ConnectFailedException(operation);
    }

    // No reply is ever read, so there is no user exception to unmarshal.
    public void throwUserException() throws Ice.UserException {
        throw new Ice.UnknownUserException(operation, null);
    }
}
