/*
 * Runs two operations of a SectionPrx proxy directly against a servant in the same process through
 * Ice's collocated dispatch. Each method fills a Current with its operation name from labels and
 * the caller's context, wraps it in a Direct object, and lets the servant dispatch it; the Direct
 * object is destroyed afterwards in every case. Ice system exceptions pass through, while every
 * other throwable is handed to LocalExceptionWrapper.
 */
package com.valrinix.experimental;

import Ice.Current;
import Ice.DispatchStatus;
import Ice.OperationMode;
import Ice.SystemException;
import Ice._ObjectDelD;

import IceInternal.Direct;
import IceInternal.LocalExceptionWrapper;

import java.util.Map;

public final class CollocatedDelegate extends _ObjectDelD implements ObjectDel {
  static final boolean checkAssertions;

  static {
    // True only when assertions are disabled for this class, so the status checks below run just
    // when assertions are on.
    checkAssertions = !CollocatedDelegate.class.desiredAssertionStatus();
  }

  @Override
  public void submitRequest(SectionPrx this_, Map context) throws LocalExceptionWrapper {
    Current current = new Current();
    __initCurrent(current, labels[0], OperationMode.Normal, context);
    Object result = null;
    try {
      Direct in = new DispatchCall(this, 
	current, current, this_);
      try {
        // A user exception comes back as a status, not a throw, so it is rethrown from the Direct
        // object here.
        DispatchStatus status = in.servant().__collocDispatch(in);
        if (status == DispatchStatus.DispatchUserException) {
          in.throwUserException();
        }
        if ((!checkAssertions) && (status != DispatchStatus.DispatchOK)) {
          throw new AssertionError();
        }
      } finally {
        in.destroy();
      }
    } catch (SystemException ex) {
      throw ex;
    } catch (Throwable ex) {
      // This also catches the rethrown user exception and the AssertionError from the status
      // check.
      LocalExceptionWrapper.throwWrapper(ex);
    }
  }

  @Override
  public void submitOneway(SectionPrx this_, Map context) throws LocalExceptionWrapper {
    Current current = new Current();
    __initCurrent(current, labels[1], OperationMode.Normal, context);
    Object result = null;
    try {
      Direct in = new DirectDispatcher(this, 
	current, current, this_);
      try {
        DispatchStatus status = in.servant().__collocDispatch(in);
        if (status == DispatchStatus.DispatchUserException) {
          in.throwUserException();
        }
        if ((!checkAssertions) && (status != DispatchStatus.DispatchOK)) {
          throw new AssertionError();
        }
      } finally {
        in.destroy();
      }
    } catch (SystemException ex) {
      throw ex;
    } catch (Throwable ex) {
      LocalExceptionWrapper.throwWrapper(ex);
    }
  }

  private static String[] labels = 
  {decodeString(toXorChars("")),
      decodeString(toXorChars(""))};

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x3b;
    }
    return chars;
  }

  // Reverses the per-position XOR applied to the stored strings.
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Keys repeat with the position modulo 5, so positions 0, 5 and 10 share one key.
      switch (i % 5) {
        case 0:
          key = 127;
          break;
        case 1:
          key = 103;
          break;
        case 2:
          key = 42;
          break;
        case 3:
          key = 56;
          break;
        default:
          key = 59;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
