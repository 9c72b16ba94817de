/*
 * Keeps the scroll view's viewport key bindings in step with a bound map from KeyStroke to Action.
 * On rebinding, strokes that are in the old map but not in the new one are removed from the input
 * map. Strokes of the new map are then bound with themselves as action keys and mapped to their
 * actions.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.SourceBinding;
import com.valrinix.util.ValueWrapper;

import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

class KeyBindingsUpdater extends SourceBinding {
    final ScrollGridView owner;
    KeyBindingsUpdater(ScrollGridView view, Map bindings, boolean flag) {
        super(bindings, flag);

        // Capture inputs
        owner = view;
    }

    @Override
    public void bindTo(ValueWrapper source) {
        boolean flag = FieldFactory.showHints;
        // The old map is read from this binding before super.bindTo replaces it, which is why the
        // base call comes last.
        Map oldBindings = (Map)this.getValue();
        Map newBindings = (Map)source.getValue();
        InputMap inputMap = ScrollGridView.viewportOf(this.owner).getInputMap(2);
        ActionMap actionMap = ScrollGridView.viewportOf(this.owner).getActionMap();
        // Drop key strokes that are no longer bound.
        if (oldBindings != null) {
            Iterator iterator;
            for (iterator = oldBindings.keySet().iterator(); iterator.hasNext();) {
                KeyStroke keystroke = (KeyStroke)iterator.next();
                if (newBindings == null || !newBindings.containsKey(keystroke)) {
                    // Only the input map entry is removed here; the action map is not touched for
                    // dropped strokes.
                    inputMap.remove(keystroke);
                }
                if (flag) break;
            }
        }
        if (newBindings != null) {
            Iterator iterator;
            for (iterator = newBindings.keySet().iterator(); iterator.hasNext();) {
                KeyStroke keystroke;
                // The keystroke itself serves as the action map key that links the two maps.
                inputMap.put(keystroke = (KeyStroke)iterator.next(), keystroke);
                actionMap.put(keystroke, (Action)newBindings.get(keystroke));
                if (flag) break;
            }
        }
        super.bindTo(source);
    }
}
