package com.valrinix.util;

import fj.F;

import java.util.Collection;
import java.util.List;
import javax.swing.event.ChangeListener;

public class ItemList2<T> extends ItemList<T> implements ItemCollection {

    /** The items, typed as the list is declared. */
    public List<T> getItems() {
        return super.getItems();
    }

    public ItemList2() {
        super();
    }

    public ItemList2(Collection elements) {
        super();
        appendCollection(elements);
    }

    public ItemList2(String name) {
        super(name);
    }

    public synchronized boolean addItem(Object t) {
        boolean result = items.add(t);
        if (result)
            notifyChanged();
        return result;
    }

    public synchronized void insertItem(int index, Object element) {
        items.add(index, element);
        notifyChanged();
    }

    public synchronized void appendAll(List elements) {
        boolean result = items.addAll(elements);
        if (result)
            notifyChanged();
    }

    public synchronized boolean removeItem(Object t) {
        boolean result = items.remove(t);
        if (result)
            notifyChanged();
        return result;
    }

    /** removeItem, as the ghost horizon layer drops a product it no longer makes. */
    public boolean removeProduct(Object product) {
        return removeItem(product);
    }

    public synchronized Object removeAt(int index) {
        Object result = items.remove(index);
        notifyChanged();
        return result;
    }

    public synchronized boolean removeWhere(F predicate) {
        ObservableList world = map2(predicate);
        boolean result = world.size2() > 0 && items.removeAll(world.computeElements());
        if (result)
            notifyChanged();
        return result;
    }

    public synchronized void clearAll() {
        if (items.size() > 0) {
            items.clear();
            notifyChanged();
        }
    }

    public synchronized void replaceWith(ItemList2 that) {
        boolean socratic = ObservableList.reversed;
        boolean notify = items.size() > 0 || that.size2() > 0;
        items.clear();
        for (Object item : that) {
            items.add(item);
            if (socratic)
                break;
        }
        if (notify)
            notifyChanged();
    }

    /** Callers name replaceAll also setAll, getElements also getAll, removeItem also remove. */
    public void setAll(Collection elements) {
        replaceAll(elements);
    }

    /** The items, as the session writers read a list of products. */
    public List getProducts() {
        return getItems();
    }

    /** The items, as the session reader and writer read a controller's settings panels. */
    public List getPanels() {
        return getItems();
    }

    /** getElements, as the session reader names it. */
    public List all() { return getElements(); }

    /** The item whose mapped value is the value (see find), and the first item (a well model's curve model: getWellData), under the names the loaders use. */
    public Object findItem(Object value, F mapping) { return find(value, mapping); }
    public Object findByName(String name, F mapping) { return find(name, mapping); }
    public Object getFirstVolume() { return first(); }
    public Object getWellData() { return first(); }

    /** The number of items a layer side's list starts with, as the session writer saves it. */
    public int getStartSample() {
        return size();
    }

    public List getAll() {
        return getElements();
    }

    public boolean remove(Object t) {
        return removeItem(t);
    }

    /** Callers name addItem also add, containsItem also contains. */
    public boolean add(Object t) {
        return addItem(t);
    }

    public boolean contains(Object t) {
        return containsItem(t);
    }

    /** Listens to the list's changes; a listener already listening is not added again. */
    public void addListenerIfAbsent(ChangeListener listener) {
        addChangeListener(listener);
    }

    public synchronized void replaceAll(Collection elements) {
        boolean result = items.size() > 0 || elements.size() > 0;
        items.clear();
        items.addAll(elements);
        if (result)
            notifyChanged();
    }

    public synchronized boolean appendCollection(Collection elements) {
        boolean result = items.addAll(elements);
        if (result)
            notifyChanged();
        return result;
    }


    public synchronized boolean containsAll(Collection c) {
        return items.containsAll(c);
    }
    /** Callers name getItems also toList. */
    public List toList() {
        return getItems();
    }

    /** refresh, as the viewer's caches name it: the elements are recomputed and listeners told if they changed. */
    public void reload() {
        refresh();
    }

    /** Callers of a model's curve list name getItems getCurves. */
    public List<T> getCurves() {
        return getItems();
    }

    /** Callers of a colour bar's stop list name getItems getStops. */
    public List getStops() {
        return getItems();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }
    public synchronized boolean removeAllItems(Collection c) {
        boolean result = items.removeAll(c);
        if (result)
            notifyChanged();
        return result;
    }

    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    public synchronized Object[] toArray() {
        return items.toArray();
    }

    public synchronized Object[] toArray(Object a[]) {
        return items.toArray(a);
    }

    /** filter, as the layer panels name it: the items the binder maps to non-null. */
    public ObservableList mapRows(ListenerBinder binder) {
        return filter(binder);
    }
}
