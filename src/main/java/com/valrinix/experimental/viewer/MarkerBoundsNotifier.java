/*
 * Keeps an observable, unmodifiable list of ViewControl items and registers the inherited bounds
 * listener on each one, removing it from items that get replaced. Mouse, key and context-menu
 * handling, as well as the left and right properties, are delegated to a ViewerInteraction built
 * on an identity view of that list. The interaction's enabled state is added as a dependency of
 * the inherited runner. interruptOthers notifies the interaction before the base class runs, and
 * active threads are reported while the interaction is enabled.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.AbstractBoundsNotifier;
import com.valrinix.viz.ViewControl;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MarkerBoundsNotifier extends AbstractBoundsNotifier
implements InteractionHandler2,
IntRangeProvider {
    /**
     * Named with markersName, a static field that is already set at class load before any instance
     * field initialiser runs.
     */
    private final ObservableValue markers = new ObservableValue(markersName);
    private final ViewerInteraction interaction;
    private static String markersName = MarkerBoundsNotifier.fromXorChars(MarkerBoundsNotifier.toXorChars(""));

    public MarkerBoundsNotifier() {
        this(Collections.emptyList());
    }

    public MarkerBoundsNotifier(ViewControl[] viewControlArray) {
        this(Arrays.asList(viewControlArray));
    }

    /**
     * setItems runs before interaction is created, and it touches only markers and the inherited
     * boundsListener.
     */
    public MarkerBoundsNotifier(List list) {
        this.setItems(list);
        this.interaction = new ViewerInteraction(this.markers.view(Functions2.identity()));
        this.runner.addDependencies(new ChangeSource[]{this.interaction.enabledState});
        this.attachSources(new Observable2[]{this.markers});
    }

    /**
     * Detaches the bounds listener from every item of the stored list, then copies the new list
     * into an unmodifiable snapshot, attaches the listener to each of its items and publishes it
     * with notification. Null or empty input stores an empty list. Later changes to the caller's
     * list do not affect the stored copy, and a duplicate entry gets addNode once per occurrence.
     */
    public synchronized void setItems(List list) {
        boolean bl = ViewerFlags.cancelled;
        List current = (List)this.markers.getValue();
        // Detaching is skipped while no list is stored.
        if (current != null) {
            Iterator iterator = current.iterator();
            while (iterator.hasNext()) {
                ((ViewControl)iterator.next()).removeNode(this.boundsListener);
                if (!bl) continue;
                break;
            }
        }
        if (list != null && !list.isEmpty()) {
            List items = Collections.unmodifiableList(new ArrayList(list));
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ViewControl viewControl = (ViewControl)iterator.next();
                viewControl.addNode(this.boundsListener);
                if (!bl) continue;
                break;
            }
            this.markers.setValueNotify(items);
            return;
        }
        this.markers.setValueNotify(Collections.emptyList());
    }

    /**
     * Appends copy-on-write: the old items plus the new control go into a fresh list, which is
     * published unmodifiable. Every constructor ends in setItems, so the current list is non-null
     * here, and synchronisation keeps this copy-and-publish from interleaving with setItems.
     */
    public synchronized void addItem(ViewControl viewControl) {
        List current = (List)this.markers.getValue();
        List items = new ArrayList(current.size() + 1);
        items.addAll(current);
        items.add(viewControl);
        viewControl.addNode(this.boundsListener);
        this.markers.setValueNotify(Collections.unmodifiableList(items));
    }

    /**
     * Not synchronised; it returns the stored unmodifiable list.
     */
    public List getItems() {
        return (List)this.markers.getValue();
    }

    @Override
    public synchronized void interruptOthers() {
        // The interaction is notified before the base class's interruption runs.
        this.interaction.notifyListeners();
        super.interruptOthers();
    }

    @Override
    protected boolean hasActiveThreads() {
        // Reports activity while the interaction is enabled, even when the base class has no
        // active threads.
        return super.hasActiveThreads() || this.interaction.isEnabled();
    }

    @Override
    public MouseListener getMouseListener() {
        return this.interaction.getMouseListener();
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return this.interaction.getMouseMotionListener();
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        return this.interaction.getMouseWheelListener();
    }

    @Override
    public ValueWrapper getLeftProperty() {
        // The interaction's range source is cast to ValueWrapper; getRightProperty does the same
        // with the layer source.
        return (ValueWrapper) this.interaction.getRangeSource();
    }

    @Override
    public ValueWrapper getRightProperty() {
        return (ValueWrapper) this.interaction.getLayerSource();
    }

    @Override
    public KeyListener getKeyListener() {
        return this.interaction.getKeyListener();
    }

    @Override
    public List getItemsAt(int x, int y) {
        return this.interaction.getItemsAt(x, y);
    }

    /**
     * XORs the lone character with 0x5A only for one-character input.
     */
    private static char[] toXorChars(String string) {
        char[] cArray = string.toCharArray();
        if (cArray.length ==  1) {
            int n = 0;
            cArray[n] = (char)(cArray[n] ^ 0x5A);
        }
        return cArray;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String fromXorChars(char[] cArray) {
        int length = cArray.length;
        for (int i = 0; length > i; i++) {
            char c = cArray[i];
            int key;
            // The key repeats every five positions as 10, 15, 116, 116, 90.
            switch (i % 5) {
                case 0: {
                    key = 10;
                    break;
                }
                case 1: {
                    key = 15;
                    break;
                }
                case 2: {
                    key = 116;
                    break;
                }
                case 3: {
                    key = 116;
                    break;
                }
                default: {
                    key = 90;
                    break;
                }
            }
            cArray[i] = (char)(c ^ key);
        }
        return new String(cArray).intern();
    }
}
