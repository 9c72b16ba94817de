/*
 * Presents a list in reverse order. Wrapper index i maps to delegate index size - 1 - i, and every
 * change is written through to the delegate. modCount counts only the changes made through the
 * wrapper. ReversedListIterator compares it against a snapshot to detect changes made while it
 * iterates, so changes made directly on the delegate go unseen.
 */
package com.valrinix.util.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ListWrapper
  implements List
{
  private int modCount = 0;
  private final List delegate;
  
  public ListWrapper(List delegate)
  {
    this.delegate = delegate;
  }
  
  @Override
  public Object get(int index)
  {
    // Example: with a delegate of [a, b, c], get(0) reads delegate index 2 and returns c.
    return this.delegate.get(size() - 1 - index);
  }
  
  @Override
  public int size()
  {
    return this.delegate.size();
  }
  
  @Override
  public boolean add(Object o)
  {
    // Appending to the reversed view means inserting at delegate position 0.
    add(size(), o);
    return true;
  }
  
  @Override
  public void add(int index, Object element)
  {
    this.modCount += 1;
    // An insertion point maps to size - index, not size - 1 - index. With size 3, add(0, x)
    // inserts at delegate position 3, which puts x at wrapper index 0.
    this.delegate.add(size() - index, element);
  }
  
  @Override
  public boolean addAll(Collection c)
  {
    int loopcheck = CartesianProductList.loopGuard;
    for (Object e : c)
    {
      add(e);
      if (loopcheck != 0) {
        break;
      }
    }
    // Reports true whenever c is non-empty, whether or not the delegate actually changed.
    return c.size() > 0;
  }
  
  @Override
  public boolean addAll(int index, Collection c)
  {
    // Every element is inserted at the same delegate position, so each one goes before the
    // previous one. In the wrapper this keeps c's order: addAll(0, [x, y]) on the view [b, a]
    // gives [x, y, b, a].
    int i = size() - index;
    int loopcheck = CartesianProductList.loopGuard;
    for (Object e : c)
    {
      this.modCount += 1;
      this.delegate.add(i, e);
      if (loopcheck != 0) {
        break;
      }
    }
    return c.size() > 0;
  }
  
  @Override
  public void clear()
  {
    this.modCount += 1;
    this.delegate.clear();
  }
  
  @Override
  public boolean contains(Object o)
  {
    return this.delegate.contains(o);
  }
  
  @Override
  public boolean containsAll(Collection c)
  {
    return this.delegate.containsAll(c);
  }
  
  @Override
  public int indexOf(Object o)
  {
    // The first match in the reversed view is the delegate's last match, hence lastIndexOf here;
    // the result is then mapped back.
    int index = this.delegate.lastIndexOf(o);
    if (index < 0) {
      return index;
    }
    return size() - 1 - index;
  }
  
  @Override
  public boolean isEmpty()
  {
    return this.delegate.isEmpty();
  }
  
  @Override
  public Iterator iterator()
  {
    return new ReversedListIterator(this, null);
  }
  
  @Override
  public int lastIndexOf(Object o)
  {
    int index = this.delegate.indexOf(o);
    if (index < 0) {
      return index;
    }
    return size() - 1 - index;
  }
  
  @Override
  public ListIterator listIterator()
  {
    return listIterator(0);
  }
  
  @Override
  public ListIterator listIterator(int index)
  {
    return new ModifiableListIterator(this, index);
  }
  
  @Override
  public boolean remove(Object o)
  {
    this.modCount += 1;
    // Removes the delegate's first match, which is the last match as seen through the wrapper.
    return this.delegate.remove(o);
  }
  
  @Override
  public Object remove(int index)
  {
    this.modCount += 1;
    return this.delegate.remove(size() - 1 - index);
  }
  
  @Override
  public boolean removeAll(Collection c)
  {
    this.modCount += 1;
    return this.delegate.removeAll(c);
  }
  
  @Override
  public boolean retainAll(Collection c)
  {
    this.modCount += 1;
    return this.delegate.retainAll(c);
  }
  
  @Override
  public Object set(int index, Object element)
  {
    this.modCount += 1;
    return this.delegate.set(size() - 1 - index, element);
  }
  
  @Override
  public List subList(int fromIndex, int toIndex)
  {
    // The delegate's range is mirrored and wrapped again, so the sublist also reads in reverse.
    // With size 5, subList(1, 3) covers delegate indices 2 and 3, read as 3 then 2.
    return new ListWrapper(this.delegate.subList(size() - toIndex, size() - 
      fromIndex));
  }
  
  @Override
  public Object[] toArray()
  {
    int loopcheck = CartesianProductList.loopGuard;
    Object[] array = this.delegate.toArray();
    // Swaps pairs from both ends inward to reverse the delegate's array in place; a middle element
    // of an odd-length array stays put.
    for (int i = 0; i < array.length / 2; i++)
    {
      Object temp = array[i];
      array[i] = array[(array.length - 1 - i)];
      array[(array.length - 1 - i)] = temp;
      if (loopcheck != 0) {
        break;
      }
    }
    return array;
  }
  
  @Override
  public Object[] toArray(Object[] a)
  {
    int loopcheck = CartesianProductList.loopGuard;
    Object[] array = this.delegate.toArray(a);
    for (int i = 0; i < array.length / 2; i++)
    {
      Object temp = array[i];
      array[i] = array[(array.length - 1 - i)];
      array[(array.length - 1 - i)] = temp;
      if (loopcheck != 0) {
        break;
      }
    }
    return array;
  }
  
  public List getDelegate()
  {
    return this.delegate;
  }
  
  @Override
  public String toString()
  {
    int i = CartesianProductList.loopGuard;
    StringBuffer buffer = new StringBuffer();
    buffer.append('[');
    boolean first = true;
    for (Object o : this)
    {
      if (!first) {
        // Elements are joined by separator, in the wrapper's reversed order.
        buffer.append(separator);
      }
      first = false;
      buffer.append(o.toString());
      if (i != 0) {
        break;
      }
    }
    buffer.append(']');
    return buffer.toString();
  }
  
  public List unwrap()
  {
    return this.delegate;
  }
  
  /**
   * Lets ReversedListIterator read the private modification count for its fail-fast checks.
   */
  static int getModCount(ListWrapper wrapper)
  {
    return wrapper.modCount;
  }
  
  private static char[] toChars(String s)
  {
    char[] cs = s.toCharArray();
    if (cs.length ==  1) {
      cs[0] = ((char)(cs[0] ^ 0x1F));
    }
    return cs;
  }
  
  /**
   * XORs each char in place with a five-char key cycled by position and returns the interned
   * string.
   */
  private static String xorText(char[] v) {
    int walk = 0;int k = v.length;
    for (int quux = walk; k > quux; quux++) {
      switch (quux % 5) {
      case 0: 
        v[quux] = ((char)(v[quux] ^ '\n'));break;
      case 1: 
        v[quux] = ((char)(v[quux] ^ 0x16));break;
      case 2: 
        v[quux] = ((char)(v[quux] ^ '8'));break;
      case 3: 
        v[quux] = ((char)(v[quux] ^ ':'));break;
      default: 
        v[quux] = ((char)(v[quux] ^ 0x1F));break;
      }
      k = v.length;
    }
    return new String(v).intern();
  }
  
  private static String separator = 
    xorText(toChars(""));
}
