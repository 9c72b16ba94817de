// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package Ice;

import java.util.Map;

public interface ObjectPrx {
    boolean ice_isA(String id);
    boolean ice_isA(String id, Map<String, String> context);
    ObjectPrx ice_facet(String facet);
}
