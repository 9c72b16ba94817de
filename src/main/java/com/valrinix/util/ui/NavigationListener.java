/*
 * Turns wizard action commands into calls on a WizardDialog by comparing each command with decoded
 * command strings. One command runs navigatePrevious, which exits with code 1 when the current
 * state is dirty. A second runs handleRemove, which reports the state's extra items or shows the
 * display-value page. A third runs handleSubmit, which reports pending items, or asks for
 * confirmation and exits with code 0 when the default value is the model's owner, or else shows
 * the default-value page. refreshState copies texts, icons and flags derived from the same state
 * into the PropertyModel. Each handler fetches the current state from the controller anew.
 */
package com.valrinix.util.ui;

import com.valrinix.util.serialisation.Memento;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class NavigationListener implements ActionListener {
    /**
     * Source of the PropertyModel read on every action and the target of the exit and showPage
     * calls that carry navigation out.
     */
    private WizardDialog controller;
    private static String[] commands = {
        
            decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
        decode(stringToChars("")),
    };

    public NavigationListener(WizardDialog controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // When ComponentModel.flags is zero, the method returns after the first command it
        // handles; when it is non-zero, the later comparisons also run.
        int flags = ComponentModel.flags;
        // String.equals is called on the event's command, so a null action command throws
        // NullPointerException.
        if(event.getActionCommand().equals(commands[1])) {
            navigatePrevious();
            if(flags == 0) {
                return;
            }
        }
        if(event.getActionCommand().equals(commands[3])) {
            handleRemove();
            if(flags == 0) {
                return;
            }
        }
        if(event.getActionCommand().equals(commands[2])) {
            handleSubmit();
        }
    }

    /**
     * Acts only when the current state reports dirty; otherwise the event has no effect.
     */
    public  void navigatePrevious() {
        ComponentModel state = controller.getModel().getState();
        if(state.isDirty()) {
            goToFirstPage();
        }
    }

    public void goToFirstPage() {
        // Exits the dialog with code 1; goToStart uses code 0.
        controller.exit(1);
    }

    public  void goToStart() {
        controller.exit(0);
    }

    public  void goToNextPage() {
        ComponentModel state = controller.getModel().getState();
        // Shows the page held as the state's default value, whereas goToLastPage shows its display
        // value.
        controller.showPage(state.getDefaultValue());
    }

    public  void goToLastPage() {
        ComponentModel state = controller.getModel().getState();
        controller.showPage(state.getDisplayValue());
    }

    private void handleSubmit() {
        int flags = ComponentModel.flags;
        PropertyModel model = controller.getModel();
        ComponentModel state = model.getState();
        List items = state.getItems();
        // Any pending item blocks submission: the items are reported and, when flags is zero,
        // nothing else happens.
        if(items.size() != 0) {
            reportItems(items);
            if(flags == 0) {
                return;
            }
        }
        if(state.isEnabled()) {
            // Identity comparison: when the default value is the model's owner, the user is asked
            // to confirm with commands[0] and no parent component, and the dialog exits with code
            // 0 on yes; either answer ends the method when flags is zero.
            if(state.getDefaultValue() == model.getOwner()) {
                if(ErrorDialogs.confirmYesNo((Component) null, (Object) commands[0])) {
                    goToStart();
                }
                if(flags == 0) {
                    return;
                }
            }
            goToNextPage();
        }
    }

    private void handleRemove() {
        PropertyModel model = controller.getModel();
        ComponentModel state = model.getState();
        // Same pattern as handleSubmit, but it checks the extra items and moves to the
        // display-value page when the state is editable.
        List items = state.getExtraItems();
        if(items.size() != 0) {
            reportItems(items);
            if(ComponentModel.flags == 0) {
                return;
            }
        }
        if(state.isEditable()) {
            goToLastPage();
        }
    }

    /**
     * Builds one message from items whose title is non-null and non-empty; untitled items are
     * neither shown nor counted. Each element is cast to Message, so any other type throws
     * ClassCastException.
     */
    private void reportItems(Collection collection) {
        int flags = ComponentModel.flags;
        int count = 0;
        String message = "";
        Iterator iterator = collection.iterator();
        while(iterator.hasNext()) {
            Message item = (Message)iterator.next();
            if(item.getTitle() != null && item.getTitle().length() > 0) {
                count++;
                // Only the first five titled items are listed; for example, eight titled items
                // give five lines followed by 3 and commands[4].
                if(count <= 5) {
                    message += item.toString() + "\n";
                }
            }
            // With flags non-zero the loop stops after the first element.
            if(flags != 0) {
                break;
            }
        }
        if(count > 5) {
            count -= 5;
            message += "" + count + commands[4];
        }
        // No dialog appears for an empty collection or when no item had a title.
        if(message.trim().length() > 0) {
            ErrorDialogs.showError(controller.getFrame(), message);
        }
    }

    /**
     * Pushes fixed texts and icons into the model, then derives the two flags and the second value
     * and icon from the current state; because PropertyModel setters fire only on change, repeated
     * calls send no events for unchanged entries.
     */
    void refreshState() {
        int flags = ComponentModel.flags;
        PropertyModel model = controller.getModel();
        ComponentModel state = model.getState();
        model.setThirdValue(WizardDialog.FINISH_TEXT);
        model.setThirdIcon(WizardDialog.CANCEL_ICON);
        model.setValue(WizardDialog.TITLE_PLACEHOLDER);
        model.setIcon(WizardDialog.BACK_ICON);
        // The flag becomes TRUE when a display value exists and FALSE otherwise; with flags
        // non-zero it ends FALSE either way and Memento.counter is incremented.
        if(state.getDisplayValue() != null) {
            model.setFlag(Boolean.TRUE);
            if(flags != 0) {
                Memento.counter++;
                model.setFlag(Boolean.FALSE);
            }
        } else {
            model.setFlag(Boolean.FALSE);
        }
        if(state.getDefaultValue() != null) {
            model.setSecondFlag(Boolean.TRUE);
            if(flags != 0) {
                model.setSecondFlag(Boolean.FALSE);
            }
        } else {
            model.setSecondFlag(Boolean.FALSE);
        }
        // When the owner is the default value, NEXT_TEXT and EXIT_ICON are chosen; in any other
        // case, or with flags non-zero, the method ends with BACK_TEXT and FORWARD_ICON.
        if(state.getDefaultValue() == model.getOwner()) {
            model.setSecondValue(WizardDialog.NEXT_TEXT);
            model.setSecondIcon(WizardDialog.EXIT_ICON);
            if(flags == 0) {
                return;
            }
        }
        model.setSecondValue(WizardDialog.BACK_TEXT);
        model.setSecondIcon(WizardDialog.FORWARD_ICON);
    }

    /**
     * A one-character input is XORed with one extra constant; other lengths pass through
     * unchanged.
     */
    private static char[] stringToChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length ==  1) {
            char c = chars[0];
            c ^= 9;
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
                secret = 55;
                break;
            case 1:
                secret = 117;
                break;
            case 2:
                secret = 127;
                break;
            case 3:
                secret = 56;
                break;
            default:
                secret = 9;
                break;
            }
            c ^= secret;
            chars[index] = c;
        }
        return (new String(chars)).intern();
    }
}
