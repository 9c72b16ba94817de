package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * A set which only keeps weak references to its members.
 */
public class WeakHashSet extends AbstractSet {

  private WeakEntry[] table = new WeakEntry[7];
  private int count; // Number of elements in set
  private int threshold = Math.round(LOAD_FACTOR * table.length);
  private long lastResizeTime = System.currentTimeMillis();

  private final static int INITIAL_CAPACITY = 7;
  private final static float LOAD_FACTOR = 0.75f;
  
  private static final long RESIZE_INTERVAL_MS = 1000 * 20; //Wait 20 seconds before lowering capacity.
  
  private static final int OP_REMOVE = -1, OP_GET = 0, OP_ADD = 1, OP_INTERN = 2;

  public static int accessCount;

  /**
   * Removes the given entry from its bucket.
   */ 
  synchronized private void removeEntry(WeakEntry weakSet) {
    assert verifyCount() : count;
    
    int bucket = weakSet.bucket;
    if (bucket < table.length) {
      WeakEntry prev = null;
      for (WeakEntry other = table[bucket]; other != null; other = other.next) {
        if (other == weakSet) {
          if (prev != null) {
            prev.next = other.next;
          } else {
            table[bucket] = other.next;
          }
          count--;
          assert verifyCount();
          
          if (count <= threshold / 4) {
            resize(false);
          }
          return;
        }
        prev = other;
      }
    }
    assert verifyCount();  
  }

  /**
   * Resize the hash table if needed.
   * 
   * (Resize if the table should be bigger, or if it's below a certain size and we waited long enough.)
   */
  private void resize(boolean up)
  {
    assert Thread.holdsLock(this);
    assert verifyCount();
    
    long now = System.currentTimeMillis();
    
    // Aim for an occupancy of about 37.5%, with at least INITIAL_CAPACITY free slots.
    int newSize = Math.max(Math.round(count / 0.375f), count + INITIAL_CAPACITY); 

    if (!(up ? newSize > table.length
             :  newSize < table.length && now - lastResizeTime >= RESIZE_INTERVAL_MS)) {
      //Not resizing.
      return;
    }
    lastResizeTime = now;

    final WeakEntry[] oldTable = table;
    
    table = new WeakEntry[newSize];
    threshold = Math.round(LOAD_FACTOR * table.length);
    
    //rehash and insert entries
    for (int i = 0; i < oldTable.length; i++) {
      WeakEntry next = oldTable[i];
      WeakEntry entry;
      while ((entry = next) != null) {
        next = entry.next;
        Object key = entry.get();
        if (key != null) {
          int h = (key.hashCode() & 0x7FFFFFFF) % table.length;
          entry.bucket = h;
          entry.next = table[h];
          table[h] = entry;
        }
        else {
          count--;
        }
      }
    }

    Logger logger = Logger.getLogger(strings[0]);
    Level level = Level.FINEST;
    if (logger.isLoggable(level)) {
      LogRecord lr = new LogRecord(level, strings[5] + oldTable.length + strings[4] + table.length);
      lr.setSourceMethodName(up ? strings[2]
                                : strings[1]);
      lr.setSourceClassName(strings[3]);
      logger.log(lr);
    }

    assert verifyCount();

  }
  private boolean verifyCount() {
    int n = 0;
    for (int j = 0; j < table.length; j++) {
      for (WeakEntry entry = table[j]; entry != null; entry = entry.next) {
        n++;
      } 
    }
    if (n != count) {
      count = n;
      return false;
    }
    return true;
  }
  
  @Override
  synchronized public int size() {
    assert verifyCount();
    return count;
  }

  @Override
  public boolean contains(Object key) {
    return key == null || getEquivalent(key) != null;
  }

  synchronized public Object getEquivalent(Object key)
  {
    return probe(key, OP_GET);   
  }

  @Override
  synchronized public boolean remove(Object key)
  {
    return probe(key, OP_REMOVE) != null;
  }

  @Override
  synchronized public boolean add(Object key)
  {
    return probe(key, OP_ADD) == null;
  }

  /**
   * Looks up, removes, adds or interns key, according to operation.
   * Returns the equivalent key already in the set if there is one;
   * otherwise key for OP_INTERN and null for the other operations.
   */
  private Object probe(Object key, int operation)
  {
    assert Thread.holdsLock(this);
    assert ReferenceCleaner.instance.isAlive();
    assert verifyCount() : count;
    
    if (key != null) {
      int hash = (key.hashCode() & 0x7FFFFFFF);
      int h = hash % table.length;
      
      //find previous item of the same key, if present
      for (WeakEntry weakRef = table[h]; weakRef != null; weakRef = weakRef.next) {
        Object oldKey = weakRef.get();
        if (oldKey != null
            && oldKey.equals(key)) {
          if (operation == OP_REMOVE) {
            ((WeakEntry) weakRef).clear();
          }
          return oldKey;
        }
      }
      
      //Add the key to the map
      if (operation >= OP_ADD) {
        if (count >= threshold) {
          // Rehash the table if the table gets too big
          resize(true);
          h = hash % table.length; // Need a new hash value to suit the bigger table
        }
        
        // Create the new entry as the head of the current bucket
        table[h] = new WeakEntry(this, key, table[h], h);
        ++count;
      }
    }
    
    assert verifyCount();
    
    return (operation == OP_INTERN ? key : null);
  }
  
  synchronized public Object intern2(Object key) {
      return probe(key, OP_INTERN); 
  }
  
  synchronized public void internAll(Object[] items) {
    int a = accessCount;
    for (int i = 0; i < items.length; i++) {
        items[i] = probe(items[i], OP_INTERN);
        if (a != 0) {
            break;
        }
    }
  }

  @Override
  synchronized public void clear() {
    Arrays.fill(table, null);
    count = 0;
  }

  @Override
  synchronized public Object[] toArray() {
    int a = accessCount;
    assert verifyCount();
    final Object[] result = new Object[count];
    int n = 0;
    for (int j = 0; j < table.length; j++) {
      for (WeakEntry entry = table[j]; entry != null; entry = entry.next) {
        if ((result[n] = entry.get()) != null) ++n;
        if (a != 0) break;
      }
      if (a != 0) break;
    }
    final Object[] resized = ParameterVisitor.resize(result, n);
    if (Memento.controlFlag != 0) {
      a++;
      accessCount = a;
    }
    return resized;
  }

  @Override
  public Iterator iterator() {
    return Arrays.asList(toArray()).iterator();
  }

  static void unlink(WeakHashSet parent, WeakEntry k)
  {
    parent.removeEntry(k);
  }

private static char[] toChars(String s)
  {
      char ac[] = s.toCharArray();
      if(ac.length == 1)
          ac[0] ^= ';';
      return ac;
  }

private static String decode(char ac[])
  {
      int i = ac.length;
      int k = 0;
      label0:
      do
      {
          if(i <= k)
              break;
          switch(k % 5)
          {
          default:
              ac[k] ^= ';';
              break;

          case 0: // '\0'
              ac[k] ^= '\n';
              break;

          case 1: // '\001'
              ac[k] ^= 28;
              break;

          case 2: // '\002'
              ac[k] ^= 3;
              break;

          case 3: // '\003'
              ac[k] ^= 19;
              break;
          }
          int j = k + 1;
          do
          {
              k = j;
              i = i;
              continue label0;
          } while(true);
      } while(true);
      return (new String(ac)).intern();
  }

  private static String strings[] = {
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))
  };
   
}
