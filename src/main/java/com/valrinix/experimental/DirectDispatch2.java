/*
 * Runs one submitSample request directly on an Ice servant, holding the request's two ints, two
 * doubles and Current. The run method casts the servant to ExtendedDataService and forwards these
 * values.
 */
package com.valrinix.experimental;

import Ice.Current;
import Ice.DispatchStatus;
import Ice.OperationNotExistException;

import IceInternal.Direct;

class DirectDispatch2 extends Direct {
  final Current current;
  final int intArg1;
  final int intArg2;
  final double doubleArg1;
  final double doubleArg2;
  final RenderDelegateImpl owner;

  DirectDispatch2(RenderDelegateImpl owner, Current incoming, Current current, int intArg1, int intArg2, double doubleArg1,
      double doubleArg2) {
    super(incoming);
    this.owner = owner;
    this.current = current;
    this.intArg1 = intArg1;
    this.intArg2 = intArg2;
    this.doubleArg1 = doubleArg1;
    this.doubleArg2 = doubleArg2;
  }

  public DispatchStatus run(Ice.Object obj) {
    ExtendedDataService sampleHandler;
    try {
      sampleHandler = (ExtendedDataService) obj;
    } catch (ClassCastException ex) {
      throw new OperationNotExistException(current.id, current.facet, current.operation);
    }
    sampleHandler.submitSample(this.intArg1, this.intArg2, this.doubleArg1, this.doubleArg2, this.current);
    return DispatchStatus.DispatchOK;
  }
}
