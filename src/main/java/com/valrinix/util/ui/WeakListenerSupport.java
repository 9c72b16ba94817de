package com.valrinix.util.ui;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A base class that holds weakly referenced listeners.
 */
public abstract class WeakListenerSupport implements Callback2
  {
  /***
   * Adds a weakly referenced listener.
   */
  public void setSettingsListener(Callback2 l)
    {
    if (l == null)
      throw new IllegalArgumentException(nullListenerMessage);
    this.listeners.add(new WeakReference(l));
    }

  private final List listeners = new ArrayList();

  /***
   * Removes a listener.
   */
  public void removeListener(Callback2 l)
    {
    for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();)
      {
      if (((WeakReference) iterator.next()).get() == l)
        {
        iterator.remove();
        break;
        }
      }
    }

  private static String nullListenerMessage = decrypt(toXorChars(""));

  @Override
  public void accept(DisplayFlags displayFlags)
    {

    for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext();)
      {
      WeakReference reference = (WeakReference) iterator.next();
      Callback2 l = (Callback2) reference.get();
      if (l != null)
        l.accept(displayFlags);
      if (ErrorDialogs.debugFlag != 0) break;
      }
    }

  /**
   * Removes all listeners.
   */
  public void clearListeners()
    {
    listeners.clear();
    }

  private static char[] toXorChars(String s)
    {
    char[] csString = s.toCharArray();

    // Strings shorter than two characters get an extra XOR on their first character.
    if (csString.length == 1)
      csString[0] ^= 12 + 53;

    return csString;
    }

  private static String decrypt(char[] csString)
    {
    // XOR with a repeating five-character key.
    char[] xor = new char[]{'*', '2', '0', 'p', 'A'};
    for (int i = 0, iLen = csString.length; i < iLen; i++)
      {
      csString[i] ^= xor[i % xor.length];
      }
    return new String(csString).intern();
    }
  }
