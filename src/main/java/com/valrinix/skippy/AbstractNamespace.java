package com.valrinix.skippy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A scope that maps names to variables.
 */
public class AbstractNamespace implements NamedValues {
   /**
    * The variables of this scope, keyed by name.
    */
   protected HashMap entries = new HashMap();

   /**
    * Returns a Set view of the names bound in this scope.
    */
   @Override
   public Set keys() {
      return this.entries.keySet();
   }

   /**
    * Returns a Slot for the entry with the specified name in this Scope,
    * or creates a new Variable if there is none.
    */
   @Override
   public Slot lookup(String name) {
      Variable2 result = (Variable2)(this.entries.get(name));
      if(result == null) {
         result = new Variable2(name);
         this.entries.put(name, result);
      }

      return result;
   }

   @Override
   public boolean isEmpty() {
      return true;
   }

   /**
    * Returns the sorted names of all entries that exist in this Namespace.
    */
   public Collection collectMarked() {
      int limit = Interpreter.loopGuard;
      Collection result = new TreeSet();
      for(Iterator it = this.entries.keySet().iterator();
                   it.hasNext(); ) {
         String name = (String)it.next();
         Variable2 var = (Variable2)(this.entries.get(name));
         if(var.exists()) {
            result.add(name);
         }
         if(limit != 0) break;
      }
      return result;
   }

   /**
    * Sets the specified entry in this scope.
    */
   public void add(String name, Value value) {
      this.add(name, value, ValueType.any);
   }

   /**
    * Sets the specified entry in this scope.
    */
   public void add(String name, Value value, ValueType valueType) {
      Variable2 entry = (Variable2)(this.lookup(name));

      entry.check(value, valueType);
   }
}
