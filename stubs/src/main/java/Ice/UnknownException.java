// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package Ice;

public class UnknownException extends LocalException {
    public UnknownException(String unknown, Throwable cause) {
        super(unknown, cause);
    }
}
