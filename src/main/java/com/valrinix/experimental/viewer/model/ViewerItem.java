package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.MessageList;

import fj.F;

/**
 * An item of the viewer's model tree (volume, horizon, well, process...): a name, an on/off switch, a
 * hidden flag and a run status, each observable. Callers may name the model an item comes from (K)
 * and the value it holds (V); the members here do not depend on them.
 */
public interface ViewerItem<K, V> {

    /** An item's name: the key items are looked up by in their lists. */
    F DEFAULT_KIND = new ItemNameFunction();

    /** What an item is shown as in a form: its name. */
    F displayOf = DEFAULT_KIND;

    /** Orders items by name. */
    java.util.Comparator comparator = new NameComparator(), COMPARATOR = comparator;
    /** Callers name DEFAULT_KIND also ITEM_TYPE and stringifier. */
    F ITEM_TYPE = DEFAULT_KIND, stringifier = DEFAULT_KIND;
    /** The session writers name DEFAULT_KIND also DEFAULT. */
    F DEFAULT = DEFAULT_KIND;

    ObservableValue nameProperty();

    String getName();

    void setName(String name);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    ObservableValue enabledProperty();

    /**
     * ValidItemFilter keeps items by this value.
     */
    boolean isValid();

    ValueWrapper hiddenProperty();

    /**
     * The hidden flag is separate from the on/off switch of isEnabled.
     */
    boolean isHidden();

    /**
     * ValidItemFilter listens to this to check isValid again.
     */
    ObservableValue statusProperty();

    /** Fires when the item changes (its name, switch, hidden flag or status). */
    ChangeSource changes();

    MessageList getMessages();
    /** Whether the user may switch the item on and off; items are unless they say otherwise. */
    default boolean isEditable() { return true; }
    /** The name of the section a session file keeps the item under: its name. */
    default String sectionName() { return getName(); }
    /** The switch and the name as the text rows read them (RefreshListener): whether the row shows, and its title. */
    default boolean getTextSource() { return isEnabled(); }
    /**
     * The name again; overriding sectionName does not change it.
     */
    default String getDisplayText() { return getName(); }
    /** The item's value as the item lists bind it: its switch, as a model tree's node shows its value (ModelNode). */
    default ValueWrapper getValueProperty() { return enabledProperty(); }
    /**
     * Follows getValueProperty, so overriding that changes both.
     */
    default ValueWrapper getValueSource() { return getValueProperty(); }
    /** What the text rows (AbstractTextPresenter) follow: the name, and the switch. */
    default ObservableValue getValueModel() { return nameProperty(); }
    /**
     * The switch serves as selection, while getValueModel gives the name.
     */
    default ObservableValue getSelectionModel() { return enabledProperty(); }
}
