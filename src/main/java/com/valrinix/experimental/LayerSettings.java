/*
 * Holds the observable display state of one layer tied to a ShapeSource medium: selection, hidden
 * and enabled flags, a description, a value store and a slot for the product being shown. The name
 * is read and written through the observable that medium.getKey() returned at construction.
 * handleEvent publishes a ComparisonVolumeProduct and rebinds the value store to its transform;
 * any other item clears the slot. As a model node it has no child items.
 */
package com.valrinix.experimental;

import com.valrinix.earth.medium.LabelGlyph;
import com.valrinix.earth.medium.ShapeSource;
import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;

import java.util.List;

import javax.swing.event.ChangeListener;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class LayerSettings
    implements ModelNode {

    private ShapeSource medium;
    public final ObservableValue nameProperty;
    public final ObservableValue selectedFlag;
    public final ObservableValue hiddenFlag;
    /** hiddenFlag, as the comparison products name it: the change they listen to and the value they read. */
    public final ObservableValue options, enabled;
    public final ObservableValue enabledFlag;
    public final ObservableValue description;
    public final Property valueStore;
    public final ObservableValue visibleProperty;
    /**
     * Holds the ComparisonVolumeProduct last passed to handleEvent and is cleared for any other
     * item.
     */
    public final ObservableValue eventSource;
    public final Observable2 noChildren;
    private final boolean editable;
    private ChangeListener changeListener;

    /**
     * The node's value is visibleProperty, which starts as false.
     */
    @Override
    public ObservableValue getValueProperty() {
        return this.visibleProperty;
    }

    /**
     * Prefixes the current name with a fixed label from the strings table.
     */
    @Override
    public String getName6() {
        return LayerSettings.strings[12] + getName5();
    }

    /**
     * Leaf node: returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public List getItems() {
        return null;
    }

    public LayerSettings(final ShapeSource medium) {
        this(medium, true);
    }

    /**
     * The observables are created first, and the null check comes before medium.getKey(), so a
     * null medium raises IllegalArgumentException.
     */
    public LayerSettings(final ShapeSource medium, final boolean editable) {

        //init
        this.selectedFlag = new ObservableValue(LayerSettings.strings[5], Boolean.valueOf(false));
        this.hiddenFlag = new ObservableValue(LayerSettings.strings[8], Boolean.valueOf(false));
        this.options = this.enabled = this.hiddenFlag;
        this.enabledFlag = new ObservableValue(LayerSettings.strings[6], Boolean.valueOf(true));
        this.description = new ObservableValue(LayerSettings.strings[11]);
        this.valueStore = new Property(LayerSettings.strings[7]);
        this.visibleProperty = new ObservableValue(LayerSettings.strings[10], Boolean.valueOf(false));
        this.eventSource = new ObservableValue(LayerSettings.strings[9]);
        this.noChildren = new ChainedObservable(new ChangeSource[] { });

        //postinit
        if (medium == null) throw new IllegalArgumentException();
        this.editable = editable;
        this.medium = medium;
        this.nameProperty = medium.getKey();

    }

    public boolean isEditable() {
        return this.editable;
    }

    public String getName5() {
        return (String) this.nameProperty.getValue();
    }

    public void setName(final String name) {
        this.nameProperty.setValueNotify(name);
    }

    public ShapeSource getMedium() {
        return this.medium;
    }

    /**
     * Copies only the selected and hidden flags, notifying their listeners; the name, enabled flag
     * and description stay as they are.
     */
    public void copyFrom(final LayerSettings other) {
        this.selectedFlag.setValueNotify((other.selectedFlag.getValue()));
        this.hiddenFlag.setValueNotify((other.hiddenFlag.getValue()));

    }

    public void setMedium(final LabelGlyph racMap) {
        if (this.medium == null) {
            throw new IllegalArgumentException();
        }
        this.medium = racMap;
    }

    /**
     * Rejects null; nameProperty keeps the key taken from the original medium, while hashCode
     * reads the key of whichever medium is current.
     */
    public void setMedium(final ShapeSource medium) {
        if (medium == null) {
            throw new IllegalArgumentException();
        }
        this.medium = medium;
    }

    @Override
    public String toString() {
        return new
        ToStringBuilder(this).
        append(LayerSettings.strings[2], getName5()).
        append(LayerSettings.strings[0], this.hiddenFlag).
        append(LayerSettings.strings[3], this.editable).
        append(LayerSettings.strings[5], this.selectedFlag).
        append(LayerSettings.strings[1], this.medium).
        append(LayerSettings.strings[4], this.description).
        toString();
    }

    @Override
    public int hashCode() {

        // Hashes only the current medium's key value, so two settings objects on media with equal
        // keys hash alike.
        return new HashCodeBuilder(17547, 3721).
            append(getMedium().getKey().getValue()).
            toHashCode();

    }

    /**
     * The product is published first, then the value store's listeners are cleared and the store
     * is bound to the product's combinedTransform.
     */
    public void handleEvent(final ViewerItem item) {

        if (item instanceof ComparisonVolumeProduct) {
            final ComparisonVolumeProduct product = (ComparisonVolumeProduct) item;

            //publish the product for display
            this.eventSource.setValueNotify(product);

            //delete previous listener
            this.valueStore.clearListeners();

            //register volume for updates
            this.changeListener = this.valueStore.bindListener2(product.combinedTransform);

        } else {

            //clear selection
            this.eventSource.clear();
        }
    }

    /**
     * Label table built once at class load by passing each literal through stringToChars and then
     * xorDecode; toString and getName6 pick entries by index.
     */
    private static String[] strings = {
        xorDecode(stringToChars("")), xorDecode(stringToChars("")),
        xorDecode(stringToChars("")), xorDecode(stringToChars("")),
        xorDecode(stringToChars("")), xorDecode(stringToChars("")),
        xorDecode(stringToChars("")), xorDecode(stringToChars("")),
        xorDecode(stringToChars("")), xorDecode(stringToChars("")),
        xorDecode(stringToChars("")), xorDecode(stringToChars("")),
        xorDecode(stringToChars(""))
    };

    /**
     * Copies the literal into a char array, XORing a one-character input with 108 before xorDecode
     * runs.
     */
    private static char[] stringToChars(final String input) {

        final char[] result = input.toCharArray();
        final int length = result.length;
        if (length == 1) {
            result[0] ^= 108;
        }
        return result;

    }

    /**
     * XORs each char in place with a key picked by its index mod 5, cycling 18, 35, 55, 71, 108,
     * and interns the result.
     */
    private static String xorDecode(final char[] input) {

        final char[] result = input;
        for (int i = 0; i < result.length; i++) {
            result[i] = ((char) (result[i] ^ ((i % 5) != 0 ? ((i % 5) != 1 ? ((i % 5) != 2 ? ((i % 5) != 3 ? 108 : 71) : 55) : 35) : 18)));
        }
        return new String(result).intern();

    }
}
