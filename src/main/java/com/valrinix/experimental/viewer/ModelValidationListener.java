/*
 * Checks the viewer's grid flag each time it changes. When the flag is on, it requires the
 * volume-visualisation feature of the second model and at least one volume in that model. If
 * either check fails, the flag is set back to false before a ValidationException is thrown, so the
 * flag never stays on after a failed check. When the flag is off, neither check runs.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.util.ValidationException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelValidationListener implements ChangeListener {
    final SceneViewer viewer;

    ModelValidationListener(SceneViewer sceneViewer) {
        viewer = sceneViewer;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if ((Boolean) viewer.gridFlag.getValue()) {
            try {
                viewer.model2.requireFeature(FeatureFlag.VOLVIZ, strings[1]);
            } catch (ValidationException e) {
                viewer.gridFlag.setValue(Boolean.valueOf(false));
                // The original exception is rethrown after the reset, so the caller still sees the
                // feature failure.
                throw e;
            }
        } else {
            return;
        }
        // Only reached when the flag is on and the feature check has passed.
        if (viewer.model2.getVolumes().isEmpty()) {
            viewer.gridFlag.setValue(Boolean.valueOf(false));
            throw new ValidationException(strings[0]);
        }
    }

    private static String[] strings = {__dGameStrings(__dGameStrings("")),
            __dGameStrings(__dGameStrings(""))};

    private static char[] __dGameStrings(String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1) {
            int index = 0;
            chars[index] = (char) (chars[index] ^ 124);
        }
        return chars;
    }

    private static String __dGameStrings(char[] chars) {
        int length = chars.length;
        char[] strings = chars;

        for (int i = 0; i < length; i++) {
            strings[i] = (char) (strings[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 124 : 50 : 94 : 18 : 123));
        }
        return new String(strings).intern();
    }
}
