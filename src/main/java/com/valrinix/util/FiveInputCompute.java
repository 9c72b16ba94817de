/*
 * Thunk whose value is a five-argument function applied to five value sources. The name, equality,
 * executor, thread-safety, independence, dispatch mode and dependencies all go to Thunk as given.
 */
package com.valrinix.util;

import fj.F5;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class FiveInputCompute extends Thunk {
   final F5 function;
   final ValueSource input1;
   final ValueSource input2;
   final ValueSource input3;
   final ValueSource input4;
   final ValueSource input5;
   final TaskBuilder owner;

   FiveInputCompute( TaskBuilder owner, String string, Equal equal, Executor executor, boolean threadSafe, boolean independent,
                     DispatchMode dispatchMode, ChangeSource[] dependencies, F5 function, ValueSource input1, ValueSource input2,
                     ValueSource input3, ValueSource input4, ValueSource input5 ) {
      super( string, equal, executor, threadSafe, independent, dispatchMode, dependencies );
      this.owner = owner;
      this.function = function;
      this.input1 = input1;
      this.input2 = input2;
      this.input3 = input3;
      this.input4 = input4;
      this.input5 = input5;
   }

   @Override
   protected Object compute() {
      // Each input is read fresh on every compute, in order input1 to input5, and passed by
      // position; the raw F5 takes and returns Object, so a type mismatch shows up inside the
      // function.
      return function.f( input1.getValue(), input2.getValue(), input3.getValue(), input4.getValue(), input5.getValue() );
   }
}
