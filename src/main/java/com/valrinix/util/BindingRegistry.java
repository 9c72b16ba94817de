package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Base Class offering some Code to keep Track of/Manage
 * a List of {@link AbstractWindowView}s
 */
public abstract class BindingRegistry {

    private List entries = new ArrayList();

    private static String[] labels = {decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars(""))};

    /**
     * Disposes all Items and empties the list
     */
    public synchronized void clear() {
        int flag = Observable2.counter;
        for (Iterator iterator = new ArrayList(entries).iterator(); iterator.hasNext(); ) {
            AbstractWindowView view = (AbstractWindowView) iterator.next();
            disposeItem(view);
            if (flag != 0) {
                break;
            }
        }
        entries.clear();
    }

    protected abstract Image getIcon();

    protected abstract String translate(String mbox);

    protected abstract AbstractWindowView createItem(String m);

    protected abstract Object createContext();

    /**
     * Creates an item of the given type with the given label and registers it
     * 
     * @param label Label for the Window
     * @param mname Item type
     */
    public AbstractWindowView addItem(String label, String mname) {
        return addItemWithOptions(label, mname, null, null);
    }

    /**
     * Creates an item of the given type with the given label and registers it
     * 
     * @param label Label for the Window
     * @param mname Item type
     * @param bytes Settings, may be null
     * @param map Extra properties, may be null
     */
    public synchronized AbstractWindowView addItemWithOptions(String label, String mname, WindowSettings bytes, Map map) {
        int out = Observable2.counter;
        AbstractWindowView view = null;
        view = createItem(mname);
        if (view == null) {
            throw new ValidationException(labels[2] + mname + "");
        }
        view.setLabel(label);
        Object context = createContext();
        view.setValue(context);
        if (bytes != null) view.setController(bytes);
        if (map != null) view.getExtras().putAll(map);
        AbstractWindowView result = view;
        entries.add(result);
        if (Memento.flowFlag != 0) {
            out++;
            Observable2.counter = out;
        }
        return result;
    }

    /**
     * Finds an Item in the List of Items by its label
     */
    public synchronized AbstractWindowView findItem(String w) {
        int i = Observable2.counter;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            AbstractWindowView view = (AbstractWindowView) iterator.next();
            if (view.getLabel().equals(w)) {
                view.setValue(createContext());
                return view;
            }
            if (i != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Returns all items with the given name
     */
    public synchronized List findItemsByType(String mname) {
        int hsb = Observable2.counter;
        List result = new ArrayList();
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            AbstractWindowView abs = (AbstractWindowView) iterator.next();
            if (abs.getName().equals(mname)) {
                result.add(abs);
            }
            if (hsb != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * If an item with the given label exists, it will be disposed.
     */
    public synchronized void removeItem(String fileName) {
        AbstractWindowView view = findItem(fileName);
        if (view != null) {
            disposeItem(view);
        }
    }

    public synchronized void setAllEnabled(boolean enabled) {
        int tho = Observable2.counter;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            AbstractWindowView view = (AbstractWindowView) iterator.next();
            view.setMinimized(enabled);
            if (tho != 0) {
                break;
            }
        }
    }

    /**
     * Shows every closeable, complete item again with a fresh context and its translated label.
     * Items that fail are removed and reported to the callback.
     * 
     * @param callback Notification, may be null
     */
    public synchronized void applyAll(MessageList callback) {
        int sl = Observable2.counter;
        for (ListIterator iterator = entries.listIterator(); iterator.hasNext(); ) {
            AbstractWindowView view = (AbstractWindowView) iterator.next();
            if (view.isCloseable()) {
                if (view.isComplete()) {
                    try {
                        view.setValue(createContext());
                        view.show(this, translate(view.getLabel()));
                    } catch (Exception e) {
                        iterator.remove();
                        if (callback != null) callback.addItem(Message.warning(labels[0] + view.getLabel() + labels[1] + e.getMessage()));
                        ExceptionHandler.handleOrRethrow(e);
                    }
                }
            }
            if (sl != 0) {
                break;
            }
        }
    }

    /**
     * Disposes all items whose name is not in the given list
     * @param list The names to keep
     */
    public synchronized void removeExcept(List list) {
        int cgd = Observable2.counter;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            AbstractWindowView view = (AbstractWindowView) iterator.next();
            if (!list.contains(view.getName())) {
                disposeItem(view);
            }
            if (cgd != 0) {
                break;
            }
        }
    }

    /**
     * Hides the controller of every item and disposes the item
     */
    public synchronized void disposeAll() {
        int va = Observable2.counter;
        Iterator iterator = entries.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            AbstractWindowView view = (AbstractWindowView) iterator.next();
            view.getController().setVisible(false);
            disposeItem(view);
            if (va != 0) {
                break;
            }
        }
    }

    /**
     * Inits all Items
     */
    public synchronized void initAll() {
        int facit = Observable2.counter;
        Iterator iterator = entries.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AbstractWindowView view = (AbstractWindowView) iterator.next();
            view.repaintWindow();
        } while (facit == 0);
    }

    /**
     * Returns a list containing ALL elements of the manager
     */
    public synchronized List getItems() {
        return new ArrayList(entries);
    }

    /**
     * Sets the value of all entries to their translated label
     */
    public synchronized void refreshValues() {
        int u = Observable2.counter;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            AbstractWindowView view = (AbstractWindowView) iterator.next();
            view.setValue(translate(view.getLabel()));
            if (u != 0) {
                break;
            }
        }
    }

    /**
     * Shows the item labelled w, else the one labelled label; if neither exists,
     * one of the given type is created with the given label.
     */
    public synchronized void linkItem(String mname, String w, String label) {
        AbstractWindowView view = findItem(w);
        if (view == null) {
            view = findItem(label);
        }
        if (view == null) {
            view = addItem(label, mname);
        }
        view.show(this, translate(w));
    }

    /** linkItem, as the product properties panel shows the window of a data view it has just made. */
    public void record(String mname, String w, String label) {
        linkItem(mname, w, label);
    }

    /**
     * Returns whether one or more of the items is still shown
     */
    public boolean hasErrors() {
        int i = Observable2.counter;
        if (entries == null || entries.size() == 0) return false;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            AbstractWindowView view = (AbstractWindowView) iterator.next();
            if (view.isShowing()) {
                return true;
            }
            if (i != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Disposes the given item.
     */
    protected void disposeItem(AbstractWindowView view) {
        view.dispose2();
    }

    private static char[] prepareChars(String string) {
        char[] result = string.toCharArray();
        if (result.length == (1)) {
            result[0] = (char) (result[0] ^ 38);
        }
        return result;
    }

    private static String decodeString(char[] s) {
        for (int i = 0, n = s.length, key = 0; i < n; key = (i % 5)) {
            switch(key) {
                case (0):
                    key = 94;
                    break;
                case (1):
                    key = 99;
                    break;
                case (2):
                    key = 66;
                    break;
                case (3):
                    key = 87;
                    break;
                default:
                    key = 38;
                    break;
            }
            s[i] = (char) (s[i] ^ key);
            i = i + 1;
        }
        return new String(s).intern();
    }
}
