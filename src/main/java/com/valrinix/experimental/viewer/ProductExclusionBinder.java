/*
 * Works as a ListenerBinder mapping that hides one product: bind returns null for the product that
 * is the current source of the owner's ProcessSource processor and passes any other product
 * through unchanged. Any other processor type throws UnsupportedOperationException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.process.ProcessSource;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ListenerBinder;

class ProductExclusionBinder extends ListenerBinder
{
	private static String message = xorDecode(toXorChars(""));
    final AbstractDerivedValues owner;

    ProductExclusionBinder(AbstractDerivedValues abstractderivedvalues)
    {
        super();
        owner = abstractderivedvalues;
    }

    public VolumeProduct exclude(VolumeProduct product)
    {
        if (owner.processor instanceof ProcessSource)
        {
        	// Compared by identity, not equals, so only the very same source object is mapped to
        	// null.
        	return product == ((ProcessSource)owner.processor).getSource().getValue() ? null : product;
        }
        else
        	throw new UnsupportedOperationException(message);
    }

    @Override
    public Object bind(Object obj)
    {
        // The argument must be a VolumeProduct or the cast throws ClassCastException.
        return exclude((VolumeProduct)obj);
    }

    
    private static char[]	toXorChars(String string)
    {
    	char[] c = string.toCharArray();
    	
    	if (c.length == 1)
    		c[0] ^= 0x00000049;
    	
    	return c;
    }
    
    
    
    private static String	xorDecode(char[] c)
    {
		for (int i = 0, l = c.length; l > i; i++)
		{
			int xor = 0x00000049;
			// The key depends on i modulo 5; remainder 4 keeps the default set just above.
			switch (i%5)
			{
				case 0:
					xor = 0x00000009;
					break;
				case 1:
					xor = 0x0000005d;
					break;
				case 2:
					xor = 0x0000002d;
					break;
				case 3:
					xor = 0x00000049;
			}
			
			c[i] ^= xor;
		}
		
		return new String(c).intern();
    }

}
