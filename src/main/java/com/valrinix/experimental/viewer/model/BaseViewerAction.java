/*
 * Abstract base for viewer items that are both styled layers and model nodes. It holds enabled and
 * selected Boolean flags, both starting false, plus a file path and a dirty flag. The enabled flag
 * is the node's value property, and the constructor attaches a ToggleSyncListener to it. Two
 * bindings pick between pairs of inherited style values according to the selected flag.
 * createAction and createNamedAction wrap the item in Swing actions labelled with a prefix plus
 * getLabel, each with its own context-menu priority.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.ContextMenuBuilder;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeListener;

abstract public class BaseViewerAction extends AbstractStyledLayer implements ModelNode
{

    public final ObservableValue enabled = new ObservableValue(strings[0], Boolean.valueOf(false));

    public final ObservableValue selected = new ObservableValue(strings[1], Boolean.valueOf(false));

    /**
     * Built during field initialisation with a reference to this item, but attached to enabled
     * only in the constructor body.
     */
    private ChangeListener listener = new ToggleSyncListener(this);

    public final ValueWrapper enabledBinding;

    public final ValueWrapper visibleBinding;

    /** The path of the file the item is kept in, and whether it holds changes not saved there yet. */
    public final ObservableValue filePath = new ObservableValue();
    public final ObservableValue dirty = new ObservableValue(null, Boolean.FALSE);

    static private String[] strings = {decodeChars(charsOf("")), decodeChars(charsOf("")),
                                       decodeChars(charsOf("")), decodeChars(charsOf(""))};

    public BaseViewerAction()
    {
        enabled.addChangeListener(listener);
        // Field initialisers have already run here, so selected and the inherited stroke and width
        // values exist when the bindings are built.
        enabledBinding = Thunk.defaultOptions().choose(selected,
                                             strokeD,
                                             strokeB);
        visibleBinding = Thunk.defaultOptions().choose(selected,
                                             widthStroke,
                                             widthHolder);
    }

    @Override
    public ObservableValue getValueProperty()
    {
        return enabled;
    }

    @Override
    public String getName6()
    {
        return strings[3] + getLabel();
    }

    public void setPath(String path)
    {
        filePath.setValueNotify(path);
    }

    public void setDirty(boolean changed)
    {
        dirty.setValueNotify(Boolean.valueOf(changed));
    }

    /** Marks the item changed (modified: not saved yet) after its content changed. */
    protected void fireChange(boolean modified)
    {
        setDirty(modified);
    }

    public boolean isEnabled()
    {
        // Unboxes the stored value, so enabled must always hold a non-null Boolean or this throws.
        return ((Boolean) enabled.getValue()).booleanValue();
    }

    public boolean isSelected()
    {
        return ((Boolean) selected.getValue()).booleanValue();
    }

    public Action createAction(final SeismicViewerModel model)
    {
        // Priority 1 here versus 40 (0x28) in createNamedAction keeps the two kinds of action
        // apart in the context menu.
        Action action = new ActionCommand(this, strings[2] + getLabel() + "", model);
        ContextMenuBuilder.setActionPriority(action, 0x1);

        return action;
    }

    @Override
    public List getItems()
    {
        // Returns null, not an empty list, so a caller that iterates the result must check for
        // null first.
        return null;
    }

    /** The actions the item puts on a toolbar; none unless a kind of item says otherwise. */
    public List getToolbarActions()
    {
        return Collections.emptyList();
    }

    public Action createNamedAction(final String string, final ActionListener listener)
    {
        Action action = new ListenerAction(this, string + "" + getLabel() + "", listener);
        // The listener passed in handles the action, unlike createAction, which wraps the viewer
        // model instead.
        ContextMenuBuilder.setActionPriority(action, 0x28);

        return action;
    }

    static private char[] charsOf(String string)
    {
        char[] chars = string.toCharArray();

        if(chars.length == 1)
        {
            chars[0] ^= 0x9;
        }

        return chars;
    }

    /**
     * Rewrites the caller's array in place, XORing each char with a key picked by its index modulo
     * five, then interns the result.
     */
    static private String decodeChars(char[] chars)
    {
        char[] array = chars;
        int n = chars.length;

        for(int i = 0; n > i; i++)
        {
            switch(i % 0x5)
            {
                case 0x0 : array[i] ^= 0x9; break;
                case 0x1 : array[i] ^= 0xA; break;
                case 0x2 : array[i] ^= 0x63; break;
                case 0x3 : array[i] ^= 0x28; break;
                default : array[i] ^= 0x9; break;
            }
        }

        return new String(array).intern();
    }

}
