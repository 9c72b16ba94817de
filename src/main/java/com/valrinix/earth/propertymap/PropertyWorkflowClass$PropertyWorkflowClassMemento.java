/*
 * Saves a PropertyWorkflowClass as its class name only. On restore it looks that name up among the
 * registered instances instead of creating a new instance. Before the lookup, a stored name equal
 * to the second constant is replaced by the first. Both constants are built by xorDecode when the
 * class loads.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class PropertyWorkflowClass$PropertyWorkflowClassMemento extends Memento
{
    private String className;

    private static String[] encodedStrings = { xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

    public PropertyWorkflowClass$PropertyWorkflowClassMemento(PropertyWorkflowClass originator) throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException
    {
        this.className = ((PropertyWorkflowClass)getOriginator()).getClassName();
    }

    public PropertyWorkflowClass buildOriginator()
    {
        // This overwrites the memento's own field, so any later rebuild sees the replaced name.
        if (this.className.equals(encodedStrings[1])) {
            this.className = encodedStrings[0];
        }

        // forName matches names ignoring case and returns DEFAULT for any unregistered name, so an
        // unknown name yields DEFAULT rather than an error.
        return PropertyWorkflowClass.forName(this.className);
    }

    @Override
    public MementoProvider buildOriginator_2()
    {
        return buildOriginator();
    }

    /** Restores the obfuscated string constants. */
    private static String xorDecode(char[] mangled)
    {
        // Each char is XORed with one of five keys chosen by index modulo 5. For example, index 7
        // gives 7 % 5 = 2 and so key 0x5F. The array is changed in place and the result is
        // interned.
        for (int i = 0; i < mangled.length; i++) {
            switch (i % 5)
            {
            case 0: 
                mangled[i] = ((char)(mangled[i] ^ 0x1F));
                break;
            case 1: 
                mangled[i] = ((char)(mangled[i] ^ 0x1A));
                break;
            case 2: 
                mangled[i] = ((char)(mangled[i] ^ 0x5F));
                break;
            case 3: 
                mangled[i] = ((char)(mangled[i] ^ 0x48));
                break;
            default: 
                mangled[i] = ((char)(mangled[i] ^ 0x78));
            }
        }
        return new String(mangled).intern();
    }

    private static char[] toXorChars(String plain)
    {
        char[] plainChars = plain.toCharArray();
        // Only a one-char input is changed here, with the same 0x78 key that xorDecode uses at
        // indexes 4, 9 and so on.
        if (plainChars.length ==  1) {
            plainChars[0] = ((char)(plainChars[0] ^ 0x78));
        }
        return plainChars;
    }
}
