/*
 * Holds the state behind one component shown in a WizardDialog: the JComponent, its current value,
 * and the owning dialog. Package code must bind that dialog through setContext before buildLayout
 * is used. Subclasses change behaviour by overriding the show, hide, reset, enabled, editable and
 * default-value hooks and by filling item lists. getItems and getExtraItems each clear their list,
 * let the subclass refill it, and return a read-only view of it. isDirty does not inspect state;
 * it asks the user a yes/no question.
 */
package com.valrinix.util.ui;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

public class ComponentModel {
    private WizardDialog context;
    private JComponent component;
    private Object value;
    /**
     * Both lists are reused on every call, so a view returned earlier changes when the list is
     * next rebuilt.
     */
    protected final MessageList extraItems;
    protected final MessageList items;
    public static int flags;
    /**
     * Prompt text shown by isDirty, set once in the static initializer.
     */
    private static String label;

    public ComponentModel(Object value, JComponent component) {
        this.extraItems = new MessageList();
        this.items = new MessageList();
        this.value = value;
        this.component = component;
    }

    public final JComponent getComponent() {
        return this.component;
    }

    public final void setComponent(JComponent component) {
        this.component = component;
    }

    public final Object getValue() {
        return this.value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    /**
     * Package-private, so only code in this package binds a model to its dialog; the context is
     * null until this is called.
     */
    final void setContext(WizardDialog context) {
        this.context = context;
    }

    public final WizardDialog getContext() {
        return this.context;
    }

    /**
     * Needs setContext to have run first; with no context the dereference throws
     * NullPointerException.
     */
    public PropertyModel buildLayout() {
        return this.context.getModel();
    }

    public Object getDefaultValue() {
        return null;
    }

    public Object getDisplayValue() {
        return null;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onReset() {
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean isDirty() {
        // Shows a confirmation with no parent component and returns the user's answer, so the call
        // blocks until the dialog is dismissed.
        return ErrorDialogs.confirmYesNo((Component)null, (Object)ComponentModel.label);
    }

    /**
     * Clears the list first so repeated calls do not pile up duplicate entries, then lets
     * populateItems refill it; the returned view rejects changes.
     */
    public final List getItems() {
        this.items.clear();
        this.populateItems(this.items);
        return Collections.unmodifiableList((List<?>)this.items);
    }

    /**
     * Follows the same clear, refill and wrap steps as getItems, using the separate extra list.
     */
    public final List getExtraItems() {
        this.extraItems.clear();
        this.populateExtraItems(this.extraItems);
        return Collections.unmodifiableList((List<?>)this.extraItems);
    }

    /**
     * Hook for subclasses that receives an empty list; whatever is added here is what getItems
     * returns.
     */
    public void populateItems(List list) {
    }

    public void populateExtraItems(List list) {
    }

    /**
     * XORs a single-character array once; longer or empty arrays are returned untouched.
     */
    private static char[] stringToChars(String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length ==  1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= '\u001b';
        }
        return charArray;
    }

    private static String xorDecode(char[] charArray) {
        // The key cycles through five values by index modulo 5; index 6 uses the key for 6 % 5 =
        // 1, which is 20.
        for (int length = charArray.length, i = 0; length > i; length = length, ++i) {
            final char[] array = charArray;
            final int n = i;
            final char c = array[n];
            int flags = 0;
            switch (i % 5) {
                case 0: {
                    flags = 100;
                    break;
                }
                case 1: {
                    flags = 20;
                    break;
                }
                case 2: {
                    flags = 121;
                    break;
                }
                case 3: {
                    flags = 25;
                    break;
                }
                default: {
                    flags = 27;
                    break;
                }
            }
            array[n] = (char)(c ^ flags);
        }
        return new String(charArray).intern();
    }

    static {
        ComponentModel.label = xorDecode(stringToChars(""));
    }
}
