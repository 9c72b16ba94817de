package com.valrinix.util;

import com.valrinix.util.collections.ListWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Various utility functions for primitive Collection/Map construction and
 * manipulation.
 */
public class CollectionUtils2 {
	
	private static Timer timer = new Timer(decode(""), 
			true);
	
	private static List pool = new ArrayList();
	
	/**
	 * Return the first element of {@code collection} that {@code testStrategy}
	 * matches with {@code element}; if there is none, add {@code element} and
	 * return it.
	 */
	public static Object addIfAbsent(Collection collection, Object element,
			EqualityTest testStrategy) {
		int flag = ValidationException.flag;
		Iterator elements = collection.iterator();
		while(elements.hasNext()) {
			Object e = elements.next();
			if(testStrategy.test(e, element)) {
				return e;
			}
			if(flag != 0) {
				break;
			}
		}
		collection.add(element);
		return element;
	}
	
	public static Map transformMap(Map source, Converter2 transformer, Converter2 secondTransformer) {
		int flag = ValidationException.flag;
		Map target = new HashMap();
		Iterator elements = source.keySet().iterator();
		while(elements.hasNext()) {
			Object key = elements.next();
			target.put(transformer.convert(key), 
					secondTransformer.convert(source.get(key)));
			if(flag != 0) {
				break;
			}
		}
		return target;
	}
	
	public static List newNullList(int size) {
		int flag = ValidationException.flag;
		List nullList = new ArrayList(size);
		for(int n = 0; n < size; n++) {
			nullList.add(null);
			if(flag != 0) {
				break;
			}
		}
		return nullList;
	}
	
	/**
	 * If {@code list} is a {@code ListWrapper}, it is unwrapped; otherwise it
	 * is wrapped in a new {@code ListWrapper}.
	 */
	public static List wrapList(List list) {
		if(list instanceof ListWrapper) {
			return ((ListWrapper)list).unwrap();
		}
		return new ListWrapper(list);
	}

	
	 //================================================================================
    // STRING OBFUSCATION FUNCTIONS
    //================================================================================    
        
    /**
     * Decode an obfuscated constant string.
     */
    @SuppressWarnings({"UtilityClass", "MagicNumber"})
	private static String decode(String string) {
    	return applyKey(prepareChars(string));
    }
    
    private static char[] prepareChars(String input) {
    	char[] table = input.toCharArray();
    	// Single-character strings get an extra XOR.
    	if(table.length == 1) {
    		//noinspection MagicCharacter
			table[0] ^= '9';
    	} 
    	return table;
    }
    /**
     * XOR each character with a key chosen by its position.
     */
    private static String applyKey(char[] table) {
    	char[] in = table;
    	int len = table.length;
    	for(int i = 0; i < len; i++) {
    		switch(i % 5) {
    		case 0:
    			table[i] = (char)(in[i] ^ 87);
    			break;
    		case 1:
    			table[i] = (char)(in[i] ^ 20);
    			break;
    		case 2:
    			table[i] = (char)(in[i] ^ 126);
    			break;
    		case 3:
    			table[i] = (char)(in[i] ^ 32);
    			break;
    		default:
    			table[i] = (char)(in[i] ^ 57);
    		break;
    		}
    	}
    	return new String(table).intern();
    }
	
}
