/*
 * An observable value that keeps past and undone values on two BoundedArrayDeque stacks. Every
 * write through swapValue first pushes the current value onto the undo stack and clears the redo
 * stack. undo and redo move the current value to the opposite stack and then call the parent
 * swapValue directly, so they record no new history. Two public Boolean observables report whether
 * undo or redo is possible and are refreshed after each step.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.valrinix.util.collections.BoundedArrayDeque;

public class UndoRedoValue extends ObservableValue {
    private static final int initialCapacity = 20;

    /**
     * Each stack is created with capacity 20 in every constructor.
     */
    private final BoundedArrayDeque undoStack;
    private final BoundedArrayDeque redoStack;

    /**
     * Built as ObservableValue but typed ValueSource, so internal updates cast them back before
     * setting.
     */
    public final ValueSource canUndoValue;
    public final ValueSource canRedoValue;

    private static String[] strings = {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };


    public UndoRedoValue() {
        super();
        undoStack = new BoundedArrayDeque(initialCapacity);
        redoStack = new BoundedArrayDeque(initialCapacity);
        canUndoValue = new ObservableValue(strings[1], Boolean.FALSE);
        canRedoValue = new ObservableValue(strings[0], Boolean.FALSE);
    }


    public UndoRedoValue(String name, ObservableValue other) {
        super(name, other);
        undoStack = new BoundedArrayDeque(initialCapacity);
        redoStack = new BoundedArrayDeque(initialCapacity);
        canUndoValue = new ObservableValue(strings[1], Boolean.FALSE);
        canRedoValue = new ObservableValue(strings[0], Boolean.FALSE);
    }

    public UndoRedoValue(String name, Object value) {
        super(name, value);
        undoStack = new BoundedArrayDeque(initialCapacity);
        redoStack = new BoundedArrayDeque(initialCapacity);
        canUndoValue = new ObservableValue(strings[1], Boolean.FALSE);
        canRedoValue = new ObservableValue(strings[0], Boolean.FALSE);
    }

    public UndoRedoValue(String name) {
        super(name);
        undoStack = new BoundedArrayDeque(initialCapacity);
        redoStack = new BoundedArrayDeque(initialCapacity);
        canUndoValue = new ObservableValue(strings[1], Boolean.FALSE);
        canRedoValue = new ObservableValue(strings[0], Boolean.FALSE);
    }

    @Override
    public void setValueNotify(Object newValue) {
        // Every setValueNotify call goes through swapValue, so it records history before the value
        // changes.
        swapValue(newValue);
    }

    public void saveState() {
        Object current = getValue();
        // A null current value is never pushed, so undo cannot go back to a null state.
        if (current != null) {
            undoStack.push(current);
            // A new edit discards all redo history and marks undo as available.
            redoStack.clear();
            ((ObservableValue) canUndoValue).setValueNotify(Boolean.TRUE);
            ((ObservableValue) canRedoValue).setValueNotify(Boolean.FALSE);
        }
    }

    @Override
    protected Object swapValue(Object newValue) {
        // History is saved before the parent replaces the value, so the stack holds the old value.
        saveState();
        return super.swapValue(newValue);
    }

    public boolean undo() {
        if (undoStack.isEmpty()) return false;

        // Example: history [A] with current B becomes undo stack empty, redo stack [B] and current
        // A.
        Object previous = undoStack.pop();
        Object current = getValue();
        redoStack.push(current);
        // Flags are updated before the swap, so their listeners run while the old value is still
        // current.
        updateFlags();

        // The parent swapValue is called here because this class's swapValue would push onto the
        // undo stack and clear the redo stack.
        super.swapValue(previous);

        return true;
    }

    public boolean redo() {
        if (redoStack.isEmpty()) return false;

        // This mirrors undo: the current value goes onto the undo stack and the popped value
        // becomes current.
        Object next = redoStack.pop();
        Object current = getValue();
        undoStack.push(current);
        updateFlags();

        super.swapValue(next);

        return true;
    }

    public void updateFlags() {
        ((ObservableValue) canUndoValue).setValueNotify(undoStack.size() > 0);
        ((ObservableValue) canRedoValue).setValueNotify(redoStack.size() > 0);
    }

    public boolean canUndo() {
        // The flag is unboxed here, so it must never hold null. It starts as FALSE.
        return (Boolean) canUndoValue.getValue();
    }

    public boolean canRedo() {
        return (Boolean) canRedoValue.getValue();
    }

    /** Callers name canUndo and canRedo also canGoBack and canGoForward. */
    public boolean canGoBack() {
        return canUndo();
    }

    public boolean canGoForward() {
        return canRedo();
    }

    @Override
    public String toString() {
        // The reverse is made on a copy, so the undo stack itself is not reordered.
        List<Object> list = new ArrayList<Object>(undoStack);
        Collections.reverse(list);
        return String.format(strings[2], canUndo(), list, getValue(), redoStack, canRedo());
    }


    //String decoding methods

    private static char[] decodeChars(String str) {
        char[] ret = str.toCharArray();
        if (ret.length == 1) {
            // Only a one-character input is first XORed with 'o'.
            ret[0] ^= 'o';
        }
        return ret;
    }

    private static String decodeString(char[] ret) {
        char m;
        int len = ret.length;
        int i;
        for (i = 0; len > i; i++) {
            // The key cycles with period five by position, and the resulting string is interned.
            switch (i % 5) {
                case 0:
                    m = 'v';
                    break;
                case 1:
                    m = '^';
                    break;
                case 2:
                    m = 0x14;
                    break;
                case 3:
                    m = 0x012;
                    break;
                default:
                    m = 'o';
                    break;
            }
            ret[i] ^= m;
        }
        return new String(ret).intern();
    }
}
