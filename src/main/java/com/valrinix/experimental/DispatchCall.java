/*
 * Wraps one collocated showSection call for Ice direct dispatch: run casts the servant to
 * ViewerService, passes it the stored section and local Current, and reports DispatchOK.
 */
package com.valrinix.experimental;

import Ice.Current;
import Ice.DispatchStatus;
import Ice.OperationNotExistException;

import IceInternal.Direct;

class DispatchCall extends Direct {
   final Current current;
   final SectionPrx section;
   final CollocatedDelegate delegate;


   DispatchCall(CollocatedDelegate delegate, Current current, Current localCurrent, SectionPrx r_section) {
      // The base receives the caller's Current, while run works with localCurrent.
      super(current);
      this.delegate = delegate;
      this.current = localCurrent;
      this.section = r_section;
   }

   public DispatchStatus run(Ice.Object o) {
      ViewerService gi = null;
      try {
         gi = (ViewerService) o;
      } catch (ClassCastException ex) {
         throw new OperationNotExistException(current.id, current.facet, current.operation);
      }
      gi.showSection(section, current);
      return DispatchStatus.DispatchOK;
   }

}
