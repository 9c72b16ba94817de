/*
 * Slot for one key in a WellData's value map that reads, writes and removes that entry. Writing or
 * removing a curve also updates the container's dependentNames. Whether a written curve is added
 * depends on its domain matching the owner's curve model.
 */
package com.valrinix.skippy;

class MapSlotReference extends AbstractLvalue
{
  private WellData container;
  private StringValue key;
  final WellData owner;
  private static String[] names = {
	decodeString(toChars("")),
	decodeString(toChars(""))
  };

  public MapSlotReference(WellData owner, WellData container, String key) {
    this.owner = owner;
    this.container = container;
    this.key = new StringValue(key);
  }
  
  @Override
public boolean equals(Object obj) { 
	// Two references are equal when they share a container and their keys compare equal by value.
	return obj instanceof MapSlotReference && sameKey((MapSlotReference) obj);
}
  
  public boolean sameKey(MapSlotReference key) { 
	  return container.equals(key.container) 
	  		&& this.key.equalsValue(key.key);
  }
  
  @Override
public int hashCode() {
	return container.hashCode() + key.hashCode();
}

    /**
     * Get the value referenced.
     */
  @Override
public Value getValue() {
    if (!exists()) throw new NoSuchMemberException(names[0] + key.getValue() + "");
    return (Value) WellData.getValueMap(container).get(key.getValue());
  }

    /**
     * Set the value referenced.
     *
     * @param value new value to use
     */
  @Override
public void setValue(Value value) {
    // The value must be non-null because its type is read right after the put. Only a curve whose
    // domain equals owner.curveModel is added to dependentNames.
    WellData.getValueMap(container).put(key.getValue(), value);
    if (value.type().isSubClass(ValueType.curve)
          && (((Curve) value).getDomain().isEqualTo(owner.curveModel)))
      container.dependentNames.add(key);
  }

    /**
     * Remove the value referenced. Throw an exception if it doesn't exist
     */
  @Override
public void remove2() {
    // Checking exists first keeps the removed value non-null. Any removed curve leaves
    // dependentNames, whatever its domain.
    if (!exists()) throw new NoSuchMemberException(names[1] + key.getValue() + "");
    if (((Value) WellData.getValueMap(container).remove(key.getValue())).type().isSubClass(ValueType.curve))
      container.dependentNames.removeItem(key);
  }

    /**
     * Does this slot reference actually reference a slot?
     */
  @Override
public boolean exists() {
    // A key mapped to null counts as missing, so getValue and remove2 throw for it.
    return WellData.getValueMap(container).get(key.getValue()) != null;
  }
  
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 25;
		return chars;
	}
  
	private static String decodeString(char[] data) {
		for(int i = 0, limit = data.length; i < limit; ++i) { 
			switch(i % 5) {
			case 3: data[i] ^= 'W'; break;
			case 0: data[i] ^= '{'; break;
			case 1: data[i] ^= 'y'; break;
			case 2: data[i] ^= 'g'; break;
			default: data[i] ^= 25;
			}
		}
		return (new String(data)).intern();
	}

}
