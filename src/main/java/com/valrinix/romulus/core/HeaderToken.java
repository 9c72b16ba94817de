/*
 * Contract for one element of a header pattern: produce its header text from a map of traces and
 * test equivalence with another token, either on its own or with those traces.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.Trace;
import java.io.Serializable;
import java.util.Map;

public interface HeaderToken extends Serializable {

    public String getHeader(Map<? extends Object, ? extends Trace> trcs);

    public boolean isEquivalentTo(HeaderToken otherToken);

    public boolean isEquivalentTo(HeaderToken token,
                                  Map<? extends Object, ? extends Trace> traces);
}
