// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package Ice;

public class OperationNotExistException extends LocalException {
    public OperationNotExistException(Identity id, String facet, String operation) {
        super("no operation " + operation + " on " + id + (facet.isEmpty() ? "" : " facet " + facet), null);
    }
}
