package com.valrinix.experimental.viewer.model;

import com.valrinix.util.serialisation.Memento;

import fj.F;

public class ViewerModel4 extends NamedModelItem {

    public final com.valrinix.util.ObservableValue name = com.valrinix.util.ObservableValue.create(names[2]);

    public final com.valrinix.util.ObservableValue label = com.valrinix.util.ObservableValue.create(names[0]);

    public final com.valrinix.util.ObservableValue defaultName = new com.valrinix.util.ObservableValue(names[1]);

    /** The layer's name as lists show it (the item's name). */
    public final com.valrinix.util.ObservableValue displayName = nameHolder;

    /** The group's switch as the session writer saves it. */
    public final com.valrinix.util.ObservableValue title = enabled;

    public static F factory;

    public final com.valrinix.util.ValueWrapper view = com.valrinix.util.Thunk.cachedOptions()
            .mapTo(label, new PropertyReader(this));

    public final com.valrinix.util.ValueWrapper defaultView = defaultName.map(factory);

    public static int counter;

    /** Whether the layer holds any items (view lists them). */
    public boolean hasChildren() {
        final java.util.List items = (java.util.List) view.getValue();
        return items != null && !items.isEmpty();
    }

    /** The layer's name, as the layer selection panel names its panel. */
    public String getPanelName() {
        return getName();
    }

    /** The holders (label) the layer's items (view) follow. */
    public com.valrinix.util.ValueWrapper stateValue() {
        return label;
    }
    private static String[] names = new String[] {xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    static {
        factory = new DatasetSelector();
    }

    public ViewerModel4(String name) {
        super();
        int flag = counter;

        this.displayName.setValue(name);
        if (flag != 0) {
            Memento.counter++;
        }
    }

    // Decodes the obfuscated string constants.
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 16;
        }
        return chars;
    }

    private static String xorDecode(char[] data) {
        char[] result = data;

        for (int i = 0, len = result.length; i < len; i++) {
            result[i] = (char) (result[i] ^ switch (i % 5) {
                case 0 -> 91;
                case 1 -> 112;
                case 2 -> 62;
                case 3 -> 117;
                default -> 16;
            });
        }
        return new String(result).intern();
    }
}
