package com.valrinix.util;

import java.util.Collections;
import java.util.List;

/**
 * Binds objects to an <tt>ObservableList</tt> and attaches the list's change support to the
 * change sources of those objects.
 */
public abstract class ListenerBinder {

    /**
     * Filters a list by type.
     * 
     * @param list
     *            the list to filter
     * @param superType
     *            the type to filter by
     * @return the filtered list
     */
    public static ObservableList attachFactory(final ObservableList list,
            final Class superType) {
        return list.filter(new TypeFilter(superType));
    }

    /**
     * @return a new <tt>IdentityTransformer</tt>
     */
    public static ListenerBinder createDefault() {
        return new IdentityTransformer();
    }

    /**
     * @return a new <tt>NullMapper</tt>
     */
    public static ListenerBinder createCached() {
        return new NullMapper();
    }

    /**
     * Binds the given object.
     * 
     * @param parent
     *            the object to bind
     * @return the bound target
     */
    public abstract Object bind(Object parent);

    /**
     * Adds the list's change support as a listener to every change source of the object.
     * 
     * @param parent
     *            the object whose change sources are listened to
     * @param source
     *            the list whose change support is added
     */
    public void addListener(final Object parent, final ObservableList source) {

        for (ChangeSource s : (List<ChangeSource>) listenersOf(parent)) {
            s.addChangeListener(source.getChangeSupport());

            if (ObservableList.breakAfterFirst)
                break;
        }
    }

    /**
     * Removes the list's change support from every change source of the object.
     * 
     * @param parent
     *            the object whose change sources were listened to
     * @param source
     *            the list whose change support is removed
     */
    public void removeListener(final Object parent, final ObservableList source) {

        for (ChangeSource s : (List<ChangeSource>) listenersOf(parent)) {
            s.removeChangeListener(source.getChangeSupport());

            if (ObservableList.breakAfterFirst)
                break;
        }
    }

    /**
     * Gets the change sources of the given object. The default returns an empty list.
     * 
     * @param parent
     *            the object
     * @return list of sources to add listener to.
     */
    protected List listenersOf(final Object parent) {
        return Collections.emptyList();
    }
}
