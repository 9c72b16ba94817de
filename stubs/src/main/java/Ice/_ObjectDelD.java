// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package Ice;

import java.util.Map;

public class _ObjectDelD implements _ObjectDel {
    ObjectAdapter adapter;
    Identity identity;
    String facet;

    protected void __initCurrent(Current current, String operation, OperationMode mode, Map<String, String> context) {
        current.adapter = adapter;
        current.id = identity;
        current.facet = facet;
        current.operation = operation;
        current.mode = mode;
        if (context != null) {
            current.ctx = context;
        }
    }
}
