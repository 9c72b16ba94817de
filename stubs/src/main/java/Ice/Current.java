// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package Ice;

public class Current {
    public ObjectAdapter adapter;
    public Identity id = new Identity();
    public String facet = "", operation = "";
    public OperationMode mode = OperationMode.Normal;
    public java.util.Map<String, String> ctx = new java.util.HashMap<>();
}
