/*
 * Maps int keys to float values with an open-addressing hash table of prime capacity, held in
 * three parallel arrays. Lookups and inserts probe by double hashing. Removal leaves a REMOVED
 * marker so that later probe chains are not cut off. put, removeKey, clear and trimToSize keep the
 * size between the low and high water marks by calling rehash, which rebuilds the arrays at a new
 * capacity and drops every REMOVED marker. The enumeration methods scan slots from the highest
 * index down and visit only FULL slots.
 */
package com.valrinix.util.collections;

import cern.colt.function.DoubleFunction;
import cern.colt.function.IntDoubleProcedure;
import cern.colt.function.IntProcedure;
import cern.colt.list.ByteArrayList;
import cern.colt.list.DoubleArrayList;
import cern.colt.list.FloatArrayList;
import cern.colt.list.IntArrayList;
import cern.colt.map.AbstractIntDoubleMap;
import cern.colt.map.HashFunctions;

import com.valrinix.util.serialisation.Memento;

public class IntFloatHashMap
  extends IntFloatMap
{
  /**
   * Despite its name, this array holds the keys, one per slot.
   */
  protected int[] values;
  /**
   * Holds the float value stored for the key in the same slot of values.
   */
  protected float[] states;
  /**
   * Slot state: FREE (0), FULL (1) or REMOVED (2). Only FULL slots hold a live entry.
   */
  protected byte[] states2;
  /**
   * Count of slots still FREE. REMOVED slots are not counted, because they still lengthen probe
   * chains.
   */
  protected int freeEntries;
  protected static final byte FREE = 0;
  protected static final byte FULL = 1;
  protected static final byte REMOVED = 2;
  
  public IntFloatHashMap()
  {
    // Starts with capacity nextPrime(277), a minimum load factor of 0.2 and a maximum of 0.5.
    this(277);
  }
  
  public IntFloatHashMap(int initialCapacity)
  {
    this(initialCapacity, 0.2D, 0.5D);
  }
  
  public IntFloatHashMap(int initialCapacity, double minLoadFactor, double maxLoadFactor)
  {
    setUp(initialCapacity, minLoadFactor, maxLoadFactor);
  }
  
  @Override
  public void forEachValue(DoubleFunction function)
  {
    throw new UnsupportedOperationException();
  }
  
  public void assignFromMap(AbstractIntDoubleMap copyFrom)
  {
    throw new UnsupportedOperationException();
  }
  
  /**
   * Marks every slot FREE, resets the counts, then shrinks the table through trimToSize, which
   * with size 0 targets nextPrime(1).
   */
  public void clear()
  {
    new ByteArrayList(this.states2).fillFromToWith(0, this.states2.length - 1, (byte)0);
    this.distinct = 0;
    this.freeEntries = this.values.length;
    trimToSize();
  }
  
  @Override
  public Object clone()
  {
    // The arrays are cloned so that the copy and the original never share storage.
    IntFloatHashMap clone = (IntFloatHashMap)super.clone();
    clone.values = ((int[])this.values.clone());
    clone.states = ((float[])this.states.clone());
    clone.states2 = ((byte[])this.states2.clone());
    return clone;
  }
  
  @Override
  public boolean containsKey(int key)
  {
    return indexOfKey(key) >= 0;
  }
  
  public boolean hasValue(float value)
  {
    // Linear scan over all slots; its cost is proportional to capacity, not size.
    return indexOfValue3(value) >= 0;
  }
  
  /**
   * Only grows the table. A minCapacity at or below the current capacity leaves it untouched.
   */
  public void ensureCapacity(int minCapacity)
  {
    if (this.values.length < minCapacity)
    {
      int newCapacity = nextPrime(minCapacity);
      rehash(newCapacity);
    }
  }
  
  @Override
  public boolean forEachKey(IntProcedure procedure)
  {
    // Stops early, returning false, as soon as procedure returns false for a key.
    int i = this.values.length;
    while (i-- > 0) {
      if ((this.states2[i] == 1) && 
        (!procedure.apply(this.values[i]))) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public boolean forEachEntry(IntDoubleProcedure procedure)
  {
    int i = this.values.length;
    while (i-- > 0) {
      if ((this.states2[i] == 1) && 
        (!procedure.apply(this.values[i], this.states[i]))) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public float get(int key)
  {
    // An absent key yields 0.0f, which looks the same as a stored 0.0f; use containsKey to tell
    // them apart.
    int i = indexOfKey(key);
    if (i < 0) {
      return 0.0F;
    }
    return this.states[i];
  }
  
  // Returns the slot to insert the key into, or -slot - 1 if the key is already present.
  protected int indexOfInsertion(int key)
  {
    int loopGuard = CartesianProductList.loopGuard;
    int[] tab = this.values;
    byte[] stat = this.states2;
    int length = tab.length;
    
    // Double hashing: the probe starts at hash % length and steps back by hash % (length - 2), at
    // least 1. Example: length 11, hash 25 gives start 3 and step 7, so the probes go 3, 7, 0, 4,
    // and so on.
    int hash = HashFunctions.hash(key) & 0x7FFFFFFF;
    int i = hash % length;
    int decrement = hash % (length - 2);
    if (decrement == 0) {
      decrement = 1;
    }
    while ((stat[i] == 1) && (tab[i] != key))
    {
      i -= decrement;
      if (i < 0) {
        i += length;
        if (loopGuard != 0) {
          break;
        }
      }
    }
    // Having reached a REMOVED slot, the probe keeps looking in case the key sits further along
    // the chain. If the chain ends at a FREE slot, the first REMOVED slot j is reused instead.
    if (stat[i] == 2)
    {
      int j = i;
      while ((stat[i] != 0) && ((stat[i] == 2) || (tab[i] != key)))
      {
        i -= decrement;
        if (i < 0) {
          i += length;
          if (loopGuard != 0) {
            break;
          }
        }
      }
      if (stat[i] == 0) {
        i = j;
      }
    }
    // A negative result -i-1 means the key already sits in slot i; put decodes it as -i-1.
    if (stat[i] == 1) {
      return -i - 1;
    }
    return i;
  }
  
  protected int indexOfKey(int key)
  {
    int loopGuard = CartesianProductList.loopGuard;
    int[] tab = this.values;
    byte[] stat = this.states2;
    int length = tab.length;
    
    int hash = HashFunctions.hash(key) & 0x7FFFFFFF;
    int i = hash % length;
    int decrement = hash % (length - 2);
    if (decrement == 0) {
      decrement = 1;
    }
    // REMOVED slots are stepped over rather than ending the search, so keys inserted past a
    // later-deleted entry stay reachable.
    while ((stat[i] != 0) && ((stat[i] == 2) || (tab[i] != key)))
    {
      i -= decrement;
      if (i < 0) {
        i += length;
        if (loopGuard != 0) {
          break;
        }
      }
    }
    if (stat[i] == 0) {
      return -1;
    }
    return i;
  }
  
  protected int indexOfValue3(float value)
  {
    float[] val = this.states;
    byte[] stat = this.states2;
    int i = stat.length;
    // Scans from the highest slot down, so if several keys share the value, the one in the highest
    // slot wins.
    while (--i >= 0) {
      if ((stat[i] == 1) && (val[i] == value)) {
        return i;
      }
    }
    return -1;
  }
  
  @Override
  public int indexOfValue(float value)
  {
    // Returns the key that holds value, not a slot index, and Integer.MIN_VALUE when no key does.
    int i = indexOfValue3(value);
    if (i < 0) {
      return Integer.MIN_VALUE;
    }
    return this.values[i];
  }
  
  @Override
  public void keysInto(IntArrayList keys)
  {
    // The list is sized to distinct first, and slots are written from the highest index down.
    // valuesInto uses the same order, so the two outputs line up by position.
    keys.setSize(this.distinct);
    int[] elements = keys.elements();
    int[] tab = this.values;
    byte[] stat = this.states2;
    
    int i = 0;
    int loopGuard = CartesianProductList.loopGuard;
    for (int length = tab.length; length-- > 0;) {
      if (stat[length] == 1)
      {
        elements[(i++)] = tab[length];
        if (loopGuard != 0) {
          return;
        }
      }
    }
  }
  
  @Override
  public void collectEntries(IntDoubleProcedure predicate, IntArrayList keys, DoubleArrayList values)
  {
    int loopGuard = CartesianProductList.loopGuard;
    // Both output lists are emptied first, so on return they hold only the accepted pairs, as
    // parallel lists.
    keys.clear();
    values.clear();
    int i = this.values.length;
    while (i-- > 0) {
      if ((this.states2[i] == 1) && 
        (predicate.apply(this.values[i], this.states[i])))
      {
        keys.add(this.values[i]);
        values.add(this.states[i]);
        if (loopGuard != 0) {
          return;
        }
      }
    }
  }
  
  @Override
  public boolean put(int key, float value)
  {
    // Returns false when an existing key's value is overwritten and true when a new key is added.
    int i = indexOfInsertion(key);
    if (i < 0)
    {
      this.states[(-i - 1)] = value;
      return false;
    }
    // When the table is already past its high water mark, it is grown before inserting, and the
    // call retries on the new table because slot i is no longer valid.
    if (this.distinct > this.highWaterMark)
    {
      int newCapacity = chooseGrowCapacity(this.distinct + 1, this.minLoadFactor, this.maxLoadFactor);
      rehash(newCapacity);
      return put(key, value);
    }
    this.values[i] = key;
    this.states[i] = value;
    // Reusing a REMOVED slot does not lower freeEntries, since that slot was never counted as
    // free.
    if (this.states2[i] == 0) {
      this.freeEntries -= 1;
    }
    this.states2[i] = 1;
    this.distinct += 1;
    // With no FREE slot left, an unsuccessful probe could never end, so the table is grown at
    // once.
    if (this.freeEntries < 1)
    {
      int newCapacity = chooseGrowCapacity(this.distinct + 1, this.minLoadFactor, this.maxLoadFactor);
      rehash(newCapacity);
    }
    return true;
  }
  
  protected void rehash(int newCapacity)
  {
    int loopGuard = CartesianProductList.loopGuard;
    int oldCapacity = this.values.length;
    // The new table must have room for every live entry plus at least one FREE slot.
    if (newCapacity <= this.distinct) {
      throw new InternalError();
    }
    int[] oldTabeValues = this.values;
    float[] oldStates = this.states;
    byte[] oldStates2 = this.states2;
    
    int[] newTabValues = new int[newCapacity];
    float[] newStates = new float[newCapacity];
    byte[] newStates2 = new byte[newCapacity];
    
    this.lowWaterMark = chooseLowWaterMark(newCapacity, this.minLoadFactor);
    this.highWaterMark = chooseHighWaterMark(newCapacity, this.maxLoadFactor);
    
    // The new arrays are installed before reinsertion so that indexOfInsertion probes the new
    // table. The new table has no REMOVED slots, so every entry lands by a plain probe.
    this.values = newTabValues;
    this.states = newStates;
    this.states2 = newStates2;
    
    this.freeEntries = (newCapacity - this.distinct);
    int i = oldCapacity;
    while (i-- > 0) {
      if (oldStates2[i] == 1)
      {
        int element = oldTabeValues[i];
        int index = indexOfInsertion(element);
        newTabValues[index] = element;
        newStates[index] = oldStates[i];
        newStates2[index] = 1;
        if (loopGuard != 0) {
          Memento.counter++;
          return;
        }
      }
    }
  }
  
  @Override
  public boolean removeKey(int key)
  {
    int i = indexOfKey(key);
    if (i < 0) {
      return false;
    }
    // The slot becomes REMOVED rather than FREE, so probe chains running through it still reach
    // later keys.
    this.states2[i] = 2;
    this.distinct -= 1;
    // Falling below the low water mark shrinks the table to a capacity chosen for the remaining
    // entries.
    if (this.distinct < this.lowWaterMark)
    {
      int newCapacity = chooseShrinkCapacity(this.distinct, this.minLoadFactor, this.maxLoadFactor);
      rehash(newCapacity);
    }
    return true;
  }
  
  @Override
  protected void setUp(int size, double minLoadFactor, double maxLoadFactor)
  {
    int loopGuard = CartesianProductList.loopGuard;
    super.setUp(size, minLoadFactor, maxLoadFactor);
    // Capacity is rounded to a prime, and forced to at least 1 so that the tables are never empty.
    int capacity = nextPrime(size);
    if (capacity == 0) {
      capacity = 1;
    }
    this.values = new int[capacity];
    this.states = new float[capacity];
    this.states2 = new byte[capacity];
    
    this.minLoadFactor = minLoadFactor;
    if (capacity == Integer.MAX_VALUE)
    {
      this.maxLoadFactor = 1.0D;
      if (loopGuard != 0) {
        this.maxLoadFactor = maxLoadFactor;
      }
    }
    else
    {
      this.maxLoadFactor = maxLoadFactor;
    }
    
    this.distinct = 0;
    this.freeEntries = capacity;
    
    // A low water mark of 0 means a fresh map never shrinks until a rehash sets a real mark.
    this.lowWaterMark = 0;
    this.highWaterMark = chooseHighWaterMark(capacity, this.maxLoadFactor);
    if (Memento.counter != 0) {
      loopGuard++;
      CartesianProductList.loopGuard = loopGuard;
    }
  }
  
  public void trimToSize()
  {
    int size = size();
    // Target capacity is nextPrime(1 + 1.2 × size), so 10 entries give nextPrime(13). The table is
    // rebuilt only if that is smaller than the current one.
    int newCapacity = nextPrime((int)(1.0D + 1.2D * size));
    if (this.values.length > newCapacity) {
      rehash(newCapacity);
    }
  }
  
  @Override
  public void valuesInto(FloatArrayList values)
  {
    // Fills from the highest slot down, in the same order as keysInto.
    values.setSize(this.distinct);
    float[] elements = values.elements();
    float[] val = this.states;
    byte[] stat = this.states2;
    
    int i = 0;
    int loopGuard = CartesianProductList.loopGuard;
    for (int stateLength = stat.length; stateLength-- > 0;) {
      if (stat[stateLength] == 1)
      {
        elements[(i++)] = val[stateLength];
        if (loopGuard != 0) {
          return;
        }
      }
    }
  }
}
