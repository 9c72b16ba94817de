// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package IceInternal;

import Ice.OperationMode;

import java.util.Map;

public class RequestHandler {
    public Outgoing getOutgoing(String operation, OperationMode mode, Map<String, String> context) {
        return new Outgoing(operation);
    }

    // Outgoing requests are not pooled.
    public void reclaimOutgoing(Outgoing og) {
    }
}
