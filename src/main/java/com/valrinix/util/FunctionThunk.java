/*
 * A Thunk whose compute step reads the current value of its ValueWrapper source; name, equality,
 * executor, logging, fork, dispatch mode and change sources go to Thunk, and the TaskBuilder is
 * kept alongside.
 */
package com.valrinix.util;

import fj.pre.Equal;

import java.util.concurrent.Executor;

/** Thunk whose value is read from a source value. */
class FunctionThunk extends Thunk {

  final TaskBuilder builder;

  final ValueWrapper source;

  FunctionThunk(TaskBuilder builder, String name, Equal equal, Executor executor, boolean logging, boolean fork,
      DispatchMode dispatchMode, ChangeSource[] sources, ValueWrapper source) {
    super(name, equal, executor, logging, fork, dispatchMode, sources);
    this.builder = builder;
    this.source = source;
  }

  @Override
  protected Object compute() {
    return source.getValue();
  }

}
