package com.valrinix.util;

/**
 * A value that caches the value of its source, re-reading the source
 * only while the condition is false.
 */
final class ConditionalLazy extends Thunk {

   //when true, the cached value is kept; otherwise the source is polled
   final ValueSource condition;

   //source value to query when the condition is false
   final ValueSource source;

   //cached value from the last time the source was polled
   Object cachedValue;

   ConditionalLazy( ChangeSource[] dependencies, final ValueSource source, final ValueSource condition ) {
      super( dependencies );
      this.source = source;
      this.condition = condition;

      //poll the source value at the outset
      this.cachedValue = source.getValue();
   }

   @Override
   protected Object compute() {
      //If the condition holds, keep the cached value
      if ( (Boolean) condition.getValue() ) {
         return cachedValue;
      }

      //Otherwise, poll the source value and cache it.
      else {
         cachedValue = source.getValue();
         return cachedValue;
      }
   }
}
