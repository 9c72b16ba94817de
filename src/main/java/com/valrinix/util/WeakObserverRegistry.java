/*
 * Keeps an ordered list of Reference wrappers around Visitable observers and delivers a Component2
 * to each live one through component.accept. A ReentrantReadWriteLock guards the list: scans take
 * the read lock, while adding, removing and clearing take the write lock. Delivery walks a
 * snapshot array copied under the read lock, so observers run with no lock held. References found
 * cleared are collected and then dropped in one write-locked step. Most operations end with
 * logState, which logs the registry contents at FINER.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WeakObserverRegistry implements ListenerSource {
   private static final Logger LOG = Logger.getLogger(WeakObserverRegistry.class.getName());
   /**
    * Holds Reference objects rather than observers; an entry whose get() returns null counts as
    * cleared and is dropped by purgeCleared, notifyObservers or removeListener.
    */
   private final List observers = new ArrayList();
   /**
    * Methods that scan and then remove release the read lock before taking the write lock, because
    * a ReentrantReadWriteLock cannot upgrade a held read lock and would block forever.
    */
   private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
   public String name;
   /**
    * True when assertions are off for this class; it is set once in the static block.
    */
   static final boolean assertionsDisabled;
   private static String[] strings = {xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
         xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};

   public WeakObserverRegistry() {
      this.name = strings[8];
   }

   @Override
   public void addListener(Visitable obs) {
      this.registerAt(obs, -1);
   }

   /**
    * Registration is skipped when any current reference already points to obs by identity, so
    * registering twice has no effect. A negative idx appends; a non-negative idx inserts there and
    * shifts later entries, and an idx greater than the size throws IndexOutOfBoundsException.
    */
   public void registerAt(Visitable obs, int idx) {
      this.lock.writeLock().lock();

      try {
         // The presence check and the insert happen under one write-lock hold, so two threads
         // adding the same observer cannot both insert it.
         if (!this.containsObserver(obs)) {
            TrackedReference ref = new TrackedReference(this, obs);
            if (idx < 0) {
               this.observers.add(ref);
               if (Component2.loopBreakFlag) {
                  this.observers.add(idx, ref);
               }
            } else {
               this.observers.add(idx, ref);
            }
         }
      } finally {
         this.lock.writeLock().unlock();
      }

      if (!assertionsDisabled && !this.containsObserver(obs)) {
         throw new AssertionError();
      } else {
         this.logState(strings[5]);
      }
   }

   /**
    * Matches by identity against each reference's current referent, so a cleared reference never
    * matches a non-null observer.
    */
   private boolean containsObserver(Visitable toFind) {
      boolean breakFlag = Component2.loopBreakFlag;
      Iterator iterator = this.observers.iterator();

      while(iterator.hasNext()) {
         Reference ref = (Reference)iterator.next();
         if (ref.get() == toFind) {
            return true;
         }

         if (breakFlag) {
            break;
         }
      }

      return false;
   }

   /**
    * Purges cleared references first, so the count covers only observers still reachable at purge
    * time. Taking the read lock again inside size() works because read locks are reentrant.
    */
   public int count() {
      this.purgeCleared();
      this.lock.readLock().lock();

      int result;
      try {
         result = this.size();
      } finally {
         this.lock.readLock().unlock();
      }

      return result;
   }

   /**
    * Works in two phases, collecting under the read lock and removing under the write lock; a
    * reference cleared between the phases is caught on a later pass.
    */
   private void purgeCleared() {
      boolean breakFlag = Component2.loopBreakFlag;
      List deleteMe = new ArrayList();
      this.lock.readLock().lock();

      try {
         Iterator iterator = this.observers.iterator();

         while(iterator.hasNext()) {
            Reference ref = (Reference)iterator.next();
            if (ref.get() == null) {
               deleteMe.add(ref);
            }

            if (breakFlag) {
               break;
            }
         }
      } finally {
         this.lock.readLock().unlock();
      }

      this.removeReferences(deleteMe);
      this.logState(strings[7]);
   }

   /** Callers name notifyObservers also fire. */
   public void fire(Component2 component) {
      this.notifyObservers(component);
   }

   /**
    * Iterates a snapshot, so an observer that adds or removes listeners inside accept leaves this
    * loop undisturbed. Observers added during delivery are first reached on the next notification.
    */
   public void notifyObservers(Component2 component) {
      boolean breakFlag = Component2.loopBreakFlag;
      List deleteMe = new ArrayList();
      Reference[] array = this.snapshot();
      int length = array.length;
      int index = 0;

      while(index < length) {
         Reference ref = array[index];
         Visitable obs = (Visitable)ref.get();
         if (obs != null) {
            // The short class names are built only when FINER is enabled, so the string work costs
            // nothing otherwise.
            if (LOG.isLoggable(Level.FINER)) {
               String targetAbbv = component.getTarget() == null ? strings[10] : component.getTarget().getClass().getName().substring(1 + component.getTarget().getClass().getName().lastIndexOf(""));
               String observerAbbv = obs.getClass().getName().substring(1 + obs.getClass().getName().lastIndexOf(""));
               String componentAbbv = component.getClass().getName().substring(1 + component.getClass().getName().lastIndexOf(""));
               LOG.finer(strings[12] + targetAbbv + strings[13] + observerAbbv + strings[9] + componentAbbv);
            }

            // Runs with no lock held. If accept throws, the exception propagates and the cleared
            // references collected so far stay in the list until a later pass.
            component.accept(obs);
            if (breakFlag) {
               deleteMe.add(ref);
            }
         } else {
            // Cleared entries are queued and removed after the loop rather than during the walk.
            deleteMe.add(ref);
         }

         this.logState(strings[11]);
         ++index;
         if (breakFlag) {
            break;
         }
      }

      this.removeReferences(deleteMe);
   }

   /**
    * An empty collection takes no lock and logs nothing.
    */
   private void removeReferences(Collection deleteMe) {
      if (deleteMe.size() != 0) {
         this.lock.writeLock().lock();

         try {
            this.observers.removeAll(deleteMe);
         } finally {
            this.lock.writeLock().unlock();
         }

         this.logState(strings[0] + deleteMe.size());
      }
   }

   /**
    * Removes, in one pass, every reference to target by identity together with any cleared
    * references.
    */
   @Override
   public void removeListener(Visitable target) {
      boolean breakFlag = Component2.loopBreakFlag;
      List deleteMe = new ArrayList();
      this.lock.readLock().lock();

      try {
         Iterator iterator = this.observers.iterator();

         while(iterator.hasNext()) {
            Reference ref = (Reference)iterator.next();
            Visitable obs = (Visitable)ref.get();
            if (obs == null || obs == target) {
               deleteMe.add(ref);
            }

            if (breakFlag) {
               break;
            }
         }
      } finally {
         this.lock.readLock().unlock();
      }

      this.removeReferences(deleteMe);
      this.logState(strings[4]);
      if (Memento.counter != 0) {
         Component2.loopBreakFlag = !breakFlag;
      }
   }

   /**
    * Drops all registrations under the write lock, so later notifications reach no one until
    * observers are added again.
    */
   @Override
   public void fireChanged() {
      this.lock.writeLock().lock();

      try {
         this.observers.clear();
      } finally {
         this.lock.writeLock().unlock();
      }

      this.logState(strings[6]);
   }

   /**
    * Built from size(), so cleared references that have not yet been purged are included in the
    * number.
    */
   @Override
   public String toString() {
      int count = this.size();
      return strings[15] + count + strings[14];
   }

   /**
    * Returns the raw list length. Unlike count, it does not purge first, so cleared entries are
    * counted.
    */
   public int size() {
      this.lock.readLock().lock();

      int result;
      try {
         result = this.observers.size();
      } finally {
         this.lock.readLock().unlock();
      }

      return result;
   }

   /**
    * Returns at once unless FINER is loggable. Otherwise it logs a header and one line per
    * snapshot entry, with a separate message for cleared entries.
    */
   private void logState(String msg) {
      boolean breakFlag = Component2.loopBreakFlag;
      if (LOG.isLoggable(Level.FINER)) {
         LOG.finer(strings[1] + this.name + msg);
         Reference[] array = this.snapshot();
         int length = array.length;
         int index = 0;

         while(index < length) {
            Reference ref = array[index];
            Visitable obs = (Visitable)ref.get();
            if (obs != null) {
               LOG.finer(strings[3] + obs.getClass());
               if (breakFlag) {
                  LOG.finer(strings[2]);
               }
            } else {
               LOG.finer(strings[2]);
            }

            ++index;
            if (breakFlag) {
               break;
            }
         }
      }

   }

   /**
    * Copies the list under the read lock so callers can iterate without holding it. The copy
    * shares the same Reference objects, so their referents can still be cleared afterwards.
    */
   private Reference[] snapshot() {
      Reference[] empty = new Reference[0];

      Reference[] result;
      try {
         this.lock.readLock().lock();
         result = (Reference[])this.observers.toArray(new Reference[0]);
      } finally {
         this.lock.readLock().unlock();
      }

      return result;
   }

   static {
      // Computed once at class load from the assertion setting that applies to this class.
      assertionsDisabled = !WeakObserverRegistry.class.desiredAssertionStatus();
   }

   private static char[] toXorChars(String arg) {
      char[] out = arg.toCharArray();
      if (out.length ==  1) {
         out[0] = (char)(out[0] ^ 5);
      }

      return out;
   }

   // XOR-decodes an entry of the string table.
   private static String xorToString(char[] arg) {
      int length = arg.length;
      char[] chars = arg;

      for(int i = 0; length > i; ++i) {
         int index = i;
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 126;
            break;
         case 1:
            key = 90;
            break;
         case 2:
            key = 28;
            break;
         case 3:
            key = 41;
            break;
         default:
            key = 5;
         }

         chars[index] = (char)(c ^ key);
      }

      // The result is interned, so equal table entries share one String instance.
      return (new String(chars)).intern();
   }
}
