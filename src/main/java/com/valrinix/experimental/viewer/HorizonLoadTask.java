/*
 * Renders one slice of a VolumeRenderer as an ActionBase computation; the constructor's change
 * sources go to ActionBase, and compute delegates to computeGuarded. computeGuarded passes a text
 * built from strings and the renderer to the scene viewer's getLabel, keeps what it returns, and
 * hands that back to setLabel in the outer finally, so it is restored on every exit. Inside, the
 * render sits between beginRender and endRender, and the renderer's last-update time is marked
 * before and cleared after.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class HorizonLoadTask extends ActionBase {
    final SceneViewer sceneViewer;
    final VolumeRenderer volumeRenderer;

    HorizonLoadTask(VolumeRenderer volumeRenderer, ChangeSource[] links, SceneViewer sceneViewer) {
        super(links);
        this.volumeRenderer = volumeRenderer;
        this.sceneViewer = sceneViewer;
    }

    protected TileTextureData computeGuarded() {
        String label = sceneViewer.getLabel(strings + volumeRenderer);
        try {
            volumeRenderer.beginRender();
            // Stores the current time only if the slot holds 0, so an already recorded time is
            // kept.
            VolumeRenderer.getLastUpdateTime(volumeRenderer).compareAndSet(0L, System.currentTimeMillis());

            try {
                TileTextureData result = VolumeRenderer.renderSlice(volumeRenderer);
                // Cleared only after a successful render; if renderSlice throws, the stored time
                // stays set while endRender still runs.
                VolumeRenderer.getLastUpdateTime(volumeRenderer).set(0L);
                return result;
            } finally {
                volumeRenderer.endRender();
            }
        } finally {
            sceneViewer.setLabel(label);
        }
    }

    @Override
    protected Object compute() {
        return computeGuarded();
    }

    /**
     * Static and filled at class load, so it is ready before any computeGuarded call; xorDecode
     * xors each character with a key picked by its index modulo 5 and interns the result.
     */
    private static String strings = xorDecode(toXorChars("")); //$NON-NLS-1$

    /**
     * A one-character input gets this extra xor before xorDecode applies its own key.
     */
    private static char[] toXorChars(String str) {
        char[] result = str.toCharArray();
        if (result.length == 1) {
            result[0] ^= (char) 6;
        }
        return result;
    }

    private static String xorDecode(char[] result) {
        for (int i = 0, l = result.length; i < l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 6;
                    break;
            }
            result[i] = (char) (result[i] ^ key);
        }
        return new String(result).intern();
    }
}
