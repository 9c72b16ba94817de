// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package Ice;

import IceInternal.Direct;
import IceInternal.Incoming;

public interface Object {
    boolean ice_isA(String id);
    boolean ice_isA(String id, Current current);
    String[] ice_ids();
    String[] ice_ids(Current current);
    String ice_id();
    String ice_id(Current current);
    void ice_ping(Current current);
    DispatchStatus __dispatch(Incoming in, Current current);
    DispatchStatus __collocDispatch(Direct request);
}
