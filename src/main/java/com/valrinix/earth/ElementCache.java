/*
 * Lazily rebuilt cache of three keyed maps for a controller: element lists per key, medium
 * properties per key, and per-key maps. refresh only raises three flags. The next getElements,
 * getElement or getMap call finds its flag raised, clears its map under that map's write lock,
 * refills it and lowers the flag, then reads under the read lock. Element lists come from one
 * LatchedTask thread per key in keys(), while the subclass's loadElements and loadMaps refill the
 * other two maps. A new instance loads nothing until refresh is called, because all flags start
 * false.
 */
package com.valrinix.earth;

import com.valrinix.util.QuantityType;
import com.valrinix.util.Range2;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.swing.ProviderRegistry;
import com.valrinix.util.ui.ListListener;
import com.valrinix.util.ui.MessageList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.Unit;

public abstract class ElementCache {
 public ElementCache(final EarthController i_source,
      final ProviderRegistry context) {
    super();
    // A null controller is rejected at once, because the element loader reads distance, workflow
    // index and resolution from it.
    if(i_source == null) {
      throw new IllegalArgumentException(strings[0]);
    }
    this.source = i_source;
    this.uiContext = context;
  }

  /**
   * A raised flag means the matching map must be reloaded before its next read. Holding the flag
   * write lock across all three updates means no reader sees some flags raised and others not. The
   * setters re-enter the same reentrant lock.
   */
  public void refresh() {
    this.cacheLock.writeLock().lock();
    try {
      this.setElementsValid(true);
      this.setMapsValid(true);
      this.setSourcesValid(true);
    } finally {
      this.cacheLock.writeLock().unlock();
    }
  }

  /**
   * @param elementsValid the elementsValid to set
   */
  private void setElementsValid(final boolean elementsValid) {
    this.cacheLock.writeLock().lock();
    try {
      this.elementsValid = elementsValid;
    } finally {
      this.cacheLock.writeLock().unlock();
    }
  }

  /**
   * @return the elementsValid
   */
  private boolean isElementsValid() {
    this.cacheLock.readLock().lock();
    try {
      return this.elementsValid;
    } finally {
      this.cacheLock.readLock().unlock();
    }
  }

  /**
   * @param mapsValid the mapsValid to set
   */
  private void setMapsValid(final boolean mapsValid) {
    this.cacheLock.writeLock().lock();
    try {
      this.mapsValid = mapsValid;
    } finally {
      this.cacheLock.writeLock().unlock();
    }
  }

  /**
   * @param sourcesValid the sourcesValid to set
   */
  private void setSourcesValid(final boolean sourcesValid) {
    this.cacheLock.writeLock().lock();
    try {
      this.sourcesValid = sourcesValid;
    } finally {
      this.cacheLock.writeLock().unlock();
    }
  }

  /**
   * @return the mapsValid
   */
  private boolean isMapsValid() {
    this.cacheLock.readLock().lock();
    try {
      return this.mapsValid;
    } finally {
      this.cacheLock.readLock().unlock();
    }
  }

  /**
   * @return the sourcesValid
   */
  private boolean isSourcesValid() {
    this.cacheLock.readLock().lock();
    try {
      return this.sourcesValid;
    } finally {
      this.cacheLock.readLock().unlock();
    }
  }

  /**
   * loads the list of elements associated with mask
   * @param mask what to load
   * @return the elements stored for the key
   */
  public List getElements(final Object mask) {
    // after a reload the entry is only ensured in debug mode
    boolean checkEntry = true;
    // Double-checked: the flag is read without the list lock, then read again under its write
    // lock, so only the first of several racing callers reloads.
    if(this.isElementsValid()){
      this.listLock.writeLock().lock();
      try{
        if(this.isElementsValid()) {
          logger.fine(strings[2]);

          // re-load elements, out with the old ones
          this.elementsByKey.clear();
          // listener list also
          this.observers.clear();
          // initialise progress for the completion of all these
          final ProgressListener progress = this.uiContext.
            resolve(strings[4] + hashCode(),
                strings[3] + getClass().getSimpleName());
          // The progress entry key includes this instance's hash code, so each cache reports under
          // its own entry. It is set to 0 before and 100 after the blocking load.
          progress.notifyProgressPercentage(0);

          this.loadElementsInThreads(progress);

          progress.notifyProgressPercentage(100);

          // The flag is lowered only after a complete load. An interrupted load therefore leaves
          // it raised, and the next call tries again.
          this.setElementsValid(false);
        }
      }finally{
        this.listLock.writeLock().unlock();
      }
      checkEntry = EarthController.debug;
    }
    // A key with no entry, or a null entry, gets an immutable empty list, so callers receive an
    // empty list rather than null whenever this check runs.
    if(checkEntry && (!this.elementsByKey.containsKey(mask) || this.elementsByKey.get(mask) == null)) {
      this.listLock.writeLock().lock();
      try {
        // validate (another thread could have already added it)
        if(!this.elementsByKey.containsKey(mask) || this.elementsByKey.get(mask) == null) {
          // placeholder for a missing key
          final List ordinals = Collections.emptyList();
          this.elementsByKey.put(mask, ordinals);
        }
      } finally {
        this.listLock.writeLock().unlock();
      }
    }
    this.listLock.readLock().lock();
    try {
      // When the placeholder step was skipped, a missing key returns null from the HashMap.
      return (List) this.elementsByKey.get(mask);
    }finally{
      this.listLock.readLock().unlock();
    }
  }

  /**
   * one thread per key
   * @param progress what to report to
   */
  private void loadElementsInThreads(final ProgressListener progress) {
    // in debug mode, load just one element
    final boolean single = EarthController.debug;
    final Length source_distance = this.source.getDistance();
    final int windowHalfRange = this.source.getWorkflowIndex();
    final Range2 range = this.source.getResolution();
    final Collection<Object> mask = this.keys();
    // The latch count equals the number of threads started: one per key normally, at most one in
    // debug mode, and zero for an empty key set, in which case await returns at once.
    final CountDownLatch latch = new CountDownLatch(single ? Math.min(1, mask.size()) : mask.size());
    final List<ComputedResult> results = Collections.<ComputedResult>
        synchronizedList(new ArrayList<ComputedResult>());
    for(final Object aMask : mask) {
      final Runnable task = new LatchedTask(
          this,
          source_distance,
          windowHalfRange,
          aMask,
          range,
          results,
          latch
          );
      // Each thread is named by its key followed by the source distance, and all of them share the
      // synchronized results list and the latch.
      new Thread(task, aMask + "" + source_distance).start();
      if(single) {
        break;
      }
    }
    // wait until finished
    try {
      // An interrupt while waiting surfaces as WrappedInterruptedException; the caller's finally
      // block still releases the list lock.
      latch.await();
    } catch (final InterruptedException e) {
      throw new WrappedInterruptedException();
    }
    // add all results to current map
    for(final ComputedResult result : results) {
      this.elementsByKey.put(result.getValue(), result.getItems());
      this.observers.addAll(result.getExtras());
      if(single) {
        break;
      }
    }
  }

  abstract void loadElements();

  abstract ComputedResult createElement(final Length i_source_distance ,
      final int i_windowHalfRange ,
      final Object ordinal ,
      final Range2 i_resolution);

  abstract Collection keys();

  /**
   * @param ordinal what to look up
   * @return the cached element for the key, or null
   */
  public MediumProperties getElement(final Object ordinal) {
    // Same double-checked reload as getElements, but guarded by mapsValid and elementLock and
    // refilled through loadElements.
    if(this.isMapsValid()){
      this.elementLock.writeLock().lock();
      try{
        // validate
        if(this.isMapsValid()) {
          logger.fine(strings[1]);

          // load maps
          this.elementCache.clear();
          this.loadElements();

          // mark as valid
          this.setMapsValid(false);
        }
      }finally{
        this.elementLock.writeLock().unlock();
      }
    }
    this.elementLock.readLock().lock();
    try {
      // Null when the key has nothing cached; the cast fails if loadElements stored another type.
      return (MediumProperties) this.elementCache.get(ordinal);
    } finally {
      this.elementLock.readLock().unlock();
    }
  }

  abstract void loadMaps();

  public Map getMap(final Object ordinal) {
    // ensure validity
    if(this.isSourcesValid()){
      this.mapLock.writeLock().lock();
      try{
        if(this.isSourcesValid()) {
          logger.fine(strings[5]);
          // load source data
          this.mapCache.clear();
          this.loadMaps();
          // mark as valid
          this.setSourcesValid(false);
        }
      }finally{
        this.mapLock.writeLock().unlock();
      }
    }
    this.mapLock.readLock().lock();
    try {
      return (Map) this.mapCache.get(ordinal);
    } finally {
      this.mapLock.readLock().unlock();
    }
  }

  public void addObserver(final ListListener listener) {
    this.observers.addListener(listener);
  }

  protected final ProviderRegistry uiContext;

  final EarthController source;

  final MessageList observers = new MessageList();

  final Unit velocityUnit = QuantityType.velocity.getDefaultSI();
  final Unit densityUnit = QuantityType.density.getDefaultSI();
  /**
   * Key to element list, filled by loadElementsInThreads and by the placeholder step; guarded by
   * listLock.
   */
  final Map elementsByKey = new HashMap();
  /**
   * Key to medium properties, refilled by loadElements under elementLock.
   */
  final Map elementCache = new HashMap();
  /**
   * Key to map, refilled by loadMaps under mapLock.
   */
  final Map mapCache = new HashMap();

  // lock for the validity flags
  final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

  // locks for each data structure
  final ReentrantReadWriteLock listLock = new ReentrantReadWriteLock();
  final ReentrantReadWriteLock elementLock = new ReentrantReadWriteLock();
  final ReentrantReadWriteLock mapLock = new ReentrantReadWriteLock();

  private static final Logger logger = Logger.getLogger(ElementCache.class.getName());

  // bits to check for validity
  private boolean elementsValid;
  private boolean mapsValid;
  private boolean sourcesValid;

  private static String[] strings = {
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars(""))
  };

  private static char[] toChars(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 6;
    }
    return chars;
  }

  /**
   * XORs each character with one of five keys picked by its index modulo five, then interns the
   * result.
   */
  private static String decode(final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 87;
          break;
        case 1:
          key = 9;
          break;
        case 2:
          key = 123;
          break;
        case 3:
          key = 92;
          break;
        default:
          key = 6;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
