// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package IceInternal;

public class Incoming {
    private final BasicStream is = new BasicStream(), os = new BasicStream();

    public BasicStream is() {
        return is;
    }

    public BasicStream os() {
        return os;
    }
}
