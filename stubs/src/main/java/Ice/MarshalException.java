// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package Ice;

public class MarshalException extends LocalException {
    public String reason;

    public MarshalException() {
        this(null);
    }

    public MarshalException(String reason) {
        super(null, null);
        this.reason = reason;
    }

    @Override public String getMessage() {
        return reason;
    }
}
