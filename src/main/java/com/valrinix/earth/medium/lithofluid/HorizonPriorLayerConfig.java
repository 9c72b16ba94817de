/*
 * Holds one prior layer as a name, a type and an array of lithofluid entries, and compares, hashes
 * and prints by all three, comparing the entries element by element. The array passed in is stored
 * as given and handed out by getComponents and componentsOf, so writes through it change the
 * layer's equality and hash. Serialisation goes through asMemento, which obtains a
 * HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento from Memento.getForInstance; getMemento
 * just delegates to it.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Arrays;
import java.util.Formatter;

/**
 * <p>A named, typed layer holding a set of lithofluid prior entries.
 *
 */
public class HorizonPriorLayerConfig implements MementoProvider {
    private final    String name;
    private final    String type;
    private final    LithofluidPriorEntry[] components;

    /**
     * Format patterns for toString: index 2 receives the class name, index 1 the name and type,
     * and index 0 one entry per call.
     */
    private static String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    public HorizonPriorLayerConfig(String name, String type,
                                   LithofluidPriorEntry[] components) {
        this.name = name;
        this.type = type;
        this.components = components;
    }

    @Override
    public String toString() {
        Formatter s = new Formatter();
        s.format(strings[2], this.getClass().getName());
        s.format(strings[1], name, type);
        for (LithofluidPriorEntry component : components) {
            s.format(strings[0], component);
        }
        // The newline is written once after the loop, so an empty component array yields just the
        // two header patterns and this newline.
        s.format("\n");
        return s.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields are folded in the order type, components, name; with type and name null and an
        // empty array the result is 31*1+0=31, then 31*31+1=962, then 31*962+0=29822.
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + Arrays.hashCode(components);
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance is never equal to a plain
        // HorizonPriorLayerConfig, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        HorizonPriorLayerConfig other = (HorizonPriorLayerConfig) obj;
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        if (!Arrays.equals(components, other.components)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    public HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento asMemento()
            throws SerialisationException {
        return (HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento)Memento.getForInstance(this, HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento.class);
    }

    /**
     * @return the components
     */
    public LithofluidPriorEntry[] getComponents() {
        return components;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }


    @Override
	public Memento getMemento() throws SerialisationException {
		return asMemento();
	}

    /**
     * Static accessors let other classes in this package read the fields from a given instance
     * without the public getters.
     */
    static String nameOf(HorizonPriorLayerConfig instance) {
        return instance.name;
    }

    static String typeOf(HorizonPriorLayerConfig instance) {
        return instance.type;
    }

    static LithofluidPriorEntry[] componentsOf(
            HorizonPriorLayerConfig instance) {
        return instance.components;
    }

    // Reverses the XOR masking of a string constant
    private static String xorDecode(char[] chars) {
        // Each char is XORed with a key chosen by its index mod 5, so indexes 0 and 5 share key 92
        // and index 7 uses key 20; the result is interned.
        for (int i = 0, n = chars.length; n > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String xorString) {
        char[] chars = xorString.toCharArray();
        // Only a one-character input gets an extra XOR with 0x4a here; empty and longer inputs
        // pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }
}
