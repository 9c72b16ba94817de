/*
 * Observable holder for three values, three icons and three flags, each kept in a map under its
 * own string key, plus a current ComponentModel picked from states registered by key. Every setter
 * reads the old entry, stores the new one only when it differs and then fires a
 * PropertyChangeEvent named by that key through PropertyChangeSupport, with this model as source.
 * Listeners added with addChangeListener therefore see each real change once. The owner object is
 * fixed at construction, and NavigationListener compares it by identity with the state's default
 * value.
 */
package com.valrinix.util.ui;

import com.valrinix.util.serialisation.Memento;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;

import javax.swing.Icon;

import org.apache.commons.lang.ObjectUtils;

public class PropertyModel {
    public static final String valueKey;
    public static final String valueTwoKey;
    public static final String valueThreeKey;
    public static final String iconKey;
    /**
     * Initialized at its declaration, before the static block assigns the other keys. All keys
     * must be distinct, since equal keys would make two properties share one map slot and one
     * event name.
     */
    public static final String iconTwoKey = decode(stringToChars(""));
    public static final String iconThreeKey;
    public static final String flagKey;
    public static final String flagTwoKey;
    public static final String flagThreeKey;
    public static final String stateKey;
    private ComponentModel state;
    /**
     * Maps a key to a ComponentModel; filled by putState and read by selectState.
     */
    private HashMap statesByKey;
    private HashMap values;
    private HashMap icons;
    private HashMap flags;
    private PropertyChangeSupport changeSupport;
    private final Object owner;

    public PropertyModel(Object owner) {
        this.owner = owner;
        statesByKey = new HashMap();
        values = new HashMap();
        icons = new HashMap();
        flags = new HashMap();
        changeSupport = new PropertyChangeSupport(this);
        // Constructing a model while Memento.counter is non-zero increments the shared
        // ComponentModel.flags, which NavigationListener reads on each action.
        if(Memento.counter != 0) {
            ComponentModel.flags++;
        }
    }

    /**
     * Null until selectState has succeeded once.
     */
    ComponentModel getState() {
        return state;
    }

    void putState(Object key, ComponentModel state) {
        // Replaces any state already under the key without firing an event; the current state
        // keeps pointing at the old object until selectState is called again.
        statesByKey.put(key, state);
    }

    boolean selectState(Object key) {
        ComponentModel componentmodel = (ComponentModel)statesByKey.get(key);
        if(componentmodel == null) {
            // An unregistered key throws UiException and leaves the current state unchanged; on
            // success the method always returns true.
            throw new UiException();
        }
        ComponentModel componentmodel1 = state;
        state = componentmodel;
        // Identity check: selecting the current state again fires nothing, and the first selection
        // fires with a null old value.
        if(componentmodel1 != state) {
            notifyChange(stateKey, componentmodel1, state);
        }
        return true;
    }

    Object getValue() {
        return values.get(valueKey);
    }

    void setValue(Object value) {
        Object oldValue = getValue();
        // equals is called on the new value, so passing null throws NullPointerException; the
        // three value setters and the three icon setters all follow this rule.
        if(!value.equals(oldValue)) {
            values.put(valueKey, value);
            notifyChange(valueKey, oldValue, value);
        }
    }

    Object getSecondValue() {
        return values.get(valueTwoKey);
    }

    void setSecondValue(Object value) {
        Object value2 = getSecondValue();
        if(!value.equals(value2)) {
            values.put(valueTwoKey, value);
            notifyChange(valueTwoKey, value2, value);
        }
    }

    Object getThirdValue() {
        return values.get(valueThreeKey);
    }

    void setThirdValue(Object value) {
        Object oldValue = getThirdValue();
        if(!value.equals(oldValue)) {
            values.put(valueThreeKey, value);
            notifyChange(valueThreeKey, oldValue, value);
        }
    }

    Icon getIcon() {
        return (Icon)icons.get(iconKey);
    }

    void setIcon(Icon icon) {
        Icon oldIcon = getIcon();
        if(!icon.equals(oldIcon)) {
            icons.put(iconKey, icon);
            notifyChange(iconKey, oldIcon, icon);
        }
    }

    Icon getSecondIcon() {
        return (Icon)icons.get(iconTwoKey);
    }

    public void setSecondIcon(Icon icon) {
        Icon secondIcon = getSecondIcon();
        if(!icon.equals(secondIcon)) {
            icons.put(iconTwoKey, icon);
            notifyChange(iconTwoKey, secondIcon, icon);
        }
    }

    Icon getThirdIcon() {
        return (Icon)icons.get(iconThreeKey);
    }

    void setThirdIcon(Icon icon) {
        Icon thirdIcon = getThirdIcon();
        if(!icon.equals(thirdIcon)) {
            icons.put(iconThreeKey, icon);
            notifyChange(iconThreeKey, thirdIcon, icon);
        }
    }

    Boolean getFlag() {
        return (Boolean)flags.get(flagKey);
    }

    void setFlag(Boolean flag) {
        Boolean existingFlag = getFlag();
        // ObjectUtils.equals treats two nulls as equal, so flags, unlike values and icons, may be
        // set to null; clearing a stored flag fires with the old flag and null.
        if(!ObjectUtils.equals(flag, existingFlag)) {
            flags.put(flagKey, flag);
            notifyChange(flagKey, existingFlag, flag);
        }
    }

    Boolean getSecondFlag() {
        return (Boolean)flags.get(flagTwoKey);
    }

    void setSecondFlag(Boolean flag) {
        Boolean existingFlag = getSecondFlag();
        if(!ObjectUtils.equals(flag, existingFlag)) {
            flags.put(flagTwoKey, flag);
            notifyChange(flagTwoKey, existingFlag, flag);
        }
    }

    Boolean getThirdFlag() {
        return (Boolean)flags.get(flagThreeKey);
    }

    void setThirdFlag(Boolean flag) {
        Boolean thirdFlag = getThirdFlag();
        if(!ObjectUtils.equals(flag, thirdFlag)) {
            flags.put(flagThreeKey, flag);
            notifyChange(flagThreeKey, thirdFlag, flag);
        }
    }

    public void addChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    protected void notifyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport also drops the event when old and new are equal and non-null, so
        // its check agrees with the setters' own.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public Object getOwner() {
        return owner;
    }

    static {
        // Assigns the remaining keys in textual order, after iconTwoKey's declaration initializer
        // has run.
        valueKey = decode(stringToChars(""));
        valueTwoKey = decode(stringToChars(""));
        valueThreeKey = decode(stringToChars(""));
        iconKey = decode(stringToChars(""));
        iconThreeKey = decode(stringToChars(""));
        flagKey = decode(stringToChars(""));
        flagTwoKey = decode(stringToChars(""));
        flagThreeKey = decode(stringToChars(""));
        stateKey = decode(stringToChars(""));
    }

    /**
     * Only a one-character input gets this extra XOR; other lengths pass through unchanged.
     */
    private static char[] stringToChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length ==  1) {
            char c = chars[0];
            c ^= 0x3a;
            chars[0] = c;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string literal with a five-value repeating key
    private static String decode(char[] chars) {
        // The key repeats every five characters by index modulo 5; the array is changed in place
        // and the result interned.
        for(int index = 0; chars.length > index; index++) {
            char c = chars[index];
            int secret;
            switch(index % 5) {
            case 0:
                secret = 90;
                break;
            case 1:
                secret = 46;
                break;
            case 2:
                secret = 40;
                break;
            case 3:
                secret = 127;
                break;
            default:
                secret = 58;
                break;
            }
            c ^= secret;
            chars[index] = c;
        }
        return (new String(chars)).intern();
    }

}
