package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Marker;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The markers of the session's wells as the viewer shows them: one entry (a ViewerProperty) per marker
 * name with its display settings, the switch that turns marker editing on, and the edit session that
 * runs while it is on.
 */
public class WellViewModel {

    /** The marker entries, one per marker name. */
    public final SeriesStore itemList = new SeriesStore();
    /** Callers name itemList also colourmaps (the entries a marker setting is chosen from). */
    public final SeriesStore colourmaps = itemList;
    /** The visibility flags of the entries, in the entries' order (the show-all and hide-all buttons set them). */
    public final ObservableList itemListSelection = itemList.mapToObservable(new FieldExtractor3(this));
    /** Whether the markers may be edited now. */
    public final ModelNode editSetting = new WellEditSwitch();
    /** Whether the marker labels are drawn. */
    public final ObservableValue labelsVisible = new ObservableValue(null, Boolean.TRUE);
    /** The property (a NamedRegistryItem) the markers are coloured by, and whether they are. */
    public final ObservableValue nameProperty = new ObservableValue();
    /**
     * Starts FALSE, so markers are not coloured by nameProperty until this is switched on.
     */
    public final ObservableValue toggleProperty = new ObservableValue(null, Boolean.FALSE);
    /** nameProperty and toggleProperty, as the curve models name them. */
    public final ValueWrapper titleProperty = nameProperty;
    /**
     * This gives the same object as nameProperty and titleProperty, so setting any one of them
     * sets all.
     */
    public ValueWrapper getNameValue() { return nameProperty; }
    public final ValueWrapper dataProperty = toggleProperty;
    /** The properties the markers may be coloured by. */
    public final ObservableList choices = new ItemList2(NamedRegistryItem.all());
    /** The wells (ViewerModel2s) whose markers the entries count. */
    public final ObservableValue wells = new ObservableValue(null, Collections.EMPTY_LIST);
    /** Refreshes the entries when the settings of one of them change. */
    public final ChangeListener itemListener = new ItemListRefresher(this);

    /**
     * Null until resetSession runs, and null again after closeSession.
     */
    private WellEditSession session;

    public WellViewModel() {
        // Both listeners hold this model and stay registered for its whole life.
        itemList.addListener(new ItemEventAdapter(this));
        editSetting.getValueProperty().addChangeListener(new EditSettingListener(this));
    }

    /** Turns marker editing on (show) or off (hide), as the edit check box asks. */
    public void show() {
        // This notifies, so the EditSettingListener registered in the constructor sees each
        // change.
        editSetting.getValueProperty().setValueNotify(Boolean.TRUE);
    }

    public void hide() {
        editSetting.getValueProperty().setValueNotify(Boolean.FALSE);
    }

    /** The edit switch's value (a Boolean), as a check box binds it. */
    public ObservableValue enabledValue() {
        return editSetting.getValueProperty();
    }

    public boolean isEditEnabled() {
        // A null value counts as off.
        return Boolean.TRUE.equals(editSetting.getValueProperty().getValue());
    }

    /** The edit session that runs while editing is on (none while it is off). */
    public WellEditSession getSession() {
        return session;
    }

    /** getSession, as the measuring chart names it. */
    public WellEditSession getController() {
        return session;
    }

    /** Starts a new edit session. */
    public void resetSession() {
        // Any running session is replaced; nothing further is called on the old one.
        session = new WellEditSession(this);
    }

    public void closeSession() {
        session = null;
    }

    /** The entry of the marker name, or null. */
    public ViewerProperty findItem(final String name) {
        for (final Iterator it = itemList.iterator(); it.hasNext();) {
            final ViewerProperty entry = (ViewerProperty) it.next();
            // The first match wins. A null name never matches, because equals(null) is false.
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /** As the remove-marker action names them: findItem, the entry list, the edit session the removals run in,
     * and the test that keeps an entry some well still holds the marker of. */
    public final SeriesStore itemStore = itemList;
    public final PropertyMatcher propertyListener = new PropertyMatcher();

    public ViewerProperty findProperty(final String name) {
        return findItem(name);
    }

    public WellEditSession getModel() {
        return getSession();
    }

    /** The entry of the marker name, made and added first when there is none. */
    public synchronized ViewerProperty getOrCreateItem(final String name) {
        // The lookup and the add run under this object's lock, as onItemRemoved does, so these two
        // calls give a name at most one entry.
        ViewerProperty entry = findItem(name);
        if (entry == null) {
            // The new entry gets the wells holder itself, not its current list.
            entry = new ViewerProperty(name, wells, null);
            itemList.addItem(entry);
        }
        return entry;
    }

    /** A well got the marker: its entry counts one more well. */
    public void onItemAdded(final Marker marker) {
        // This goes through getOrCreateItem, so a new entry is counted from its first marker. The
        // count is raised after the lock is released.
        getOrCreateItem((String) marker.name.getValue()).incrementRefCount();
    }

    /** A well lost the marker: its entry goes once no well holds the name. */
    public synchronized void onItemRemoved(final Marker marker) {
        final ViewerProperty entry = findItem((String) marker.name.getValue());
        // For example, two wells hold "Top": the count is 2, the first removal leaves 1, and the
        // second reaches 0 and drops the entry. The test is <= 0, so a count below zero also drops
        // it. A name without an entry is ignored.
        if (entry != null && entry.decrementRefCount() <= 0) {
            itemList.remove(entry);
        }
    }

    static final class ItemListRefresher implements ChangeListener {
        final WellViewModel owner;

        ItemListRefresher(final WellViewModel owner) {
            this.owner = owner;
        }

        @Override
        public void stateChanged(final ChangeEvent e) {
            // Any change event refreshes the whole list, whichever entry sent it.
            owner.itemList.refresh();
        }
    }
}
