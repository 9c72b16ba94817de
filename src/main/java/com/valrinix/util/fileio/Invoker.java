package com.valrinix.util.fileio;

/** Callback that takes an array of arguments and returns a result. */
public interface Invoker { Object invoke(Object[] args); }
