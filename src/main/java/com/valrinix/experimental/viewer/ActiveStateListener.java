/*
 * Reacts to property change events for one fixed property name by updating the viewer model's
 * active horizon sets. A true new value makes this listener's session the single active set, and
 * in branch mode 0 the handler stops there. In every other case the active list ends up empty.
 */
package com.valrinix.experimental.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;

import com.valrinix.earth.HorizonSet;

class ActiveStateListener implements PropertyChangeListener {

    final HorizonSet session;
    final TraceEditor viewer;
    /**
     * Computed once when the class loads, from the two static helpers below; incoming event names
     * are matched against it with equals.
     */
    private static String propertyName = dectypt(toKeyChars(""));

    ActiveStateListener(TraceEditor viewer, HorizonSet session) {
        this.viewer = viewer;
        this.session = session;
    }

    @Override
    public void propertyChange( PropertyChangeEvent evt ) {
        // Only events naming this property pass, and the event's name must be non-null because
        // equals is called on it.
        if (!evt.getPropertyName().equals(propertyName)) return;

        // The new value must be a Boolean; null or any other type fails the unboxing or the cast.
        if ((Boolean) evt.getNewValue()) {
            viewer.model.activeHorizonSets.setValueNotify(Collections.singletonList(session));
            if (HorizonViewer.branchMode == 0) return;
        }
        viewer.model.activeHorizonSets.setValueNotify(Collections.<HorizonSet>emptyList());
    }

    // Prepares the encoded key; a single character gets an extra xor.
    private static char[] toKeyChars(String prop) {
        char[] array = prop.toCharArray();

        // Only a one-character input gets this pre-xor, so that character is masked twice in total
        // once dectypt has run.
        if (array.length ==  1) {
            array[0] = (char) (array[0] ^ '$');
        }
        return array;
    }

    // Decodes the key with a repeating five-character xor mask.
    private static String dectypt(char[] array) {
        for (int i = 0; array.length > i; ++i) {
            switch (i % 5) {
                case 0:
                    array[i] = (char) (array[i] ^ 'k');
                    break;
                case 1:
                    array[i] = (char) (array[i] ^ 'k');
                    break;
                case 2:
                    array[i] = (char) (array[i] ^ '\u0015');
                    break;
                case 3:
                    array[i] = (char) (array[i] ^ '\u0017');
                    break;
                default:
                    array[i] = (char) (array[i] ^ '$');
            }
        }

        // Interning returns the canonical String instance for the decoded characters.
        return new String(array).intern();
    }
}
