/*
 * Callback contract that receives either a settings store of results or a writer describing a
 * failure.
 */
package com.valrinix.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;

public interface ResultListener {

    void onResult(GraphSettingsStore results);

    void onFailure(AbstractWriter failure);

}
