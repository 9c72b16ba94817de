/*
 * Holds property-change listeners for a window view in a PropertyChangeSupport. A listener is
 * either wrapped in a reference object that reports to a shared queue, or registered directly.
 * Every add, remove and fire first drains that queue, so wrappers whose referents are gone are
 * unregistered before the support is used. An add is skipped when the same listener, bare or
 * wrapped, is already present. The typed fire methods drop calls whose old and new values are
 * equal.
 */
package com.valrinix.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;
import java.lang.ref.ReferenceQueue;
import java.util.EventListener;
import java.util.logging.Logger;

public class ListenerHub{
  
  // drops weak listeners whose targets have been garbage collected
  private void purgeStaleListeners() {
	  int car1=debugFlag;
    WeakPropertyListener wpl = (WeakPropertyListener)staleQueue.poll();
    while (wpl != null) {
      // A listener registered under a property name can only be removed under that name, because
      // the unnamed remove matches only listeners added without one.
      if (wpl.name != null) {
        changeSupport.removePropertyChangeListener(wpl.name, wpl);
        if (car1!= 0)
      	  changeSupport.removePropertyChangeListener(wpl);
      } else {
        changeSupport.removePropertyChangeListener(wpl);
      }
      // This is logged at FINE level, so it appears only when the logger is set to show that
      // level.
      Logger.getLogger(getClass().getName()).fine(messages[0] + wpl.name);
      wpl = (WeakPropertyListener)staleQueue.poll();
      if (car1!= 0) {
        break;
      }
    }
  }
  
  /**
   * The listener is wrapped together with its property name and the shared queue, which lets
   * purgeStaleListeners later remove the wrapper under the same name.
   */
  public void addListener(String str, PropertyChangeListener propListener) {
    purgeStaleListeners();
    if (!hasListener(str, propListener)){
      changeSupport.addPropertyChangeListener(str, new WeakPropertyListener(str, propListener, staleQueue));
    }
  }
  
  /**
   * The listener itself is registered, so the support holds it until removeListener. It is still
   * checked against wrapped entries to avoid a duplicate.
   */
  public void addDirectListener(String str, PropertyChangeListener propListener) {
    purgeStaleListeners();
    if (!hasListener(str, propListener)) {
      changeSupport.addPropertyChangeListener(str, propListener);
    }
  }
  
  /**
   * Removes wrappers whose referent equals the given listener, compared with equals rather than
   * identity. It then removes the listener itself, in case it was added directly.
   */
  public void removeListener(String str, PropertyChangeListener propListener) {
	  int car1=debugFlag;
    purgeStaleListeners();
    PropertyChangeListener[] arrListener = changeSupport.getPropertyChangeListeners(str);
    for (int i = 0, il = arrListener.length; i < il; i++) {
      PropertyChangeListener listener = arrListener[i];
      if ((listener instanceof WeakPropertyListener)) {
        PropertyChangeListener l = (PropertyChangeListener)((WeakPropertyListener)listener).get();
        if ((l != null) && (l.equals(propListener))) {
          changeSupport.removePropertyChangeListener(str, listener);
        }
      }
      if (car1!= 0)
    	  break;
    }
    changeSupport.removePropertyChangeListener(str, propListener);
  }
  
  /**
   * PropertyChangeSupport drops the event when the old and new values are non-null and equal.
   */
  public void fireChange(PropertyChangeEvent event) {
    purgeStaleListeners();
    changeSupport.firePropertyChange(event);
  }
  
  public void fireObjectChange(String str, Object fst, Object snd) {
    purgeStaleListeners();
    changeSupport.firePropertyChange(str, fst, snd);
  }
  
  protected void fireBooleanChange(String str, boolean fst, boolean snd) {
    purgeStaleListeners();
    // Equal values fire nothing. For example, fireBooleanChange(p, true, true) does only the
    // purge.
    if (fst != snd) {
      changeSupport.firePropertyChange(str, fst, snd);
    }
  }
  
  protected void fireIntChange(String str, int fst, int snd) {
    purgeStaleListeners();
    if (fst != snd) {
      changeSupport.firePropertyChange(str, fst, snd);
    }
  }
  
  protected void fireFloatChange(String str, float fst, float snd) {
    purgeStaleListeners();
    // The primitive comparison treats 0.0f and -0.0f as equal, so that change is not fired. Boxing
    // is needed because PropertyChangeSupport has no float overload.
    if (fst != snd) {
      changeSupport.firePropertyChange(str, Float.valueOf(fst), Float.valueOf(snd));
    }
  }
  
  protected void fireDoubleChange(String str, double fst, double snd) {
    purgeStaleListeners();
    if (fst != snd) {
      changeSupport.firePropertyChange(str, Double.valueOf(fst), Double.valueOf(snd));
    }
  }
  
  /**
   * Matches by identity, against both the bare entries and the referents of wrapper entries. A
   * second add of the same object under the same name is therefore skipped.
   */
  private boolean hasListener(String str, PropertyChangeListener propListener) {
	  int car1=debugFlag;
    PropertyChangeListener[] arrListener = str != null ? changeSupport.getPropertyChangeListeners(str) : changeSupport.getPropertyChangeListeners();
    for (int i = 0,il=arrListener.length; i <il ; i++) {
      PropertyChangeListener listener = arrListener[i];
      if (listener == propListener) {
        return true;
      };
      if ((listener instanceof WeakPropertyListener)) {
        WeakPropertyListener wpl = (WeakPropertyListener)listener;
        PropertyChangeListener pcl = (PropertyChangeListener)wpl.get();
        if (pcl == propListener) {
          return true;
        }
      }
      if (car1!= 0)
    	  break;
    }
    return false;
  }
  
  public void printListeners(String str) {
	  int car1=debugFlag;
    // The unnamed query returns named listeners wrapped in PropertyChangeListenerProxy, so each
    // proxy is unwrapped. For a wrapper, its referent is printed, or null once cleared.
    PropertyChangeListener[] arrListener = str == null ? changeSupport.getPropertyChangeListeners() : changeSupport.getPropertyChangeListeners(str);
    for (int i = 0, il = arrListener.length; i < il; i++) {
      PropertyChangeListener listener = arrListener[i];
      if ((listener instanceof PropertyChangeListenerProxy)) {
        PropertyChangeListenerProxy pclp = (PropertyChangeListenerProxy)listener;
        EventListener l = pclp.getListener();
        if ((l instanceof WeakPropertyListener)) {
          WeakPropertyListener wpl = (WeakPropertyListener)l;
          Object pcl = wpl.get();
          System.out.printf(messages[1], new Object[] { pcl });
          if (car1!= 0)
            System.out.printf(messages[1], new Object[] { l });
        } else {
          System.out.printf(messages[1], new Object[] { l });
        }
        if (car1!= 0)
          System.out.printf(messages[1], new Object[] { pclp.getClass() });
      } else {
        // Entries that are not proxies print only their class.
        System.out.printf(messages[1], new Object[] { listener.getClass() });
      }
      if (car1!= 0) {
        break;
      }
    }
  }
  
  /**
   * The label is read once here, so a later change to the view's label is not reflected in name.
   */
  public ListenerHub(AbstractWindowView paramwindow) {
    model = paramwindow;
    name = model.getLabel();
  }
  
  public AbstractWindowView model()
  {
    return model; 
  }
  protected final AbstractWindowView model;
  protected final String name;
  private final PropertyChangeSupport changeSupport = new EdtPropertyChangeSupport(this);
  /**
   * Only purgeStaleListeners polls this queue, which receives the wrappers created by addListener.
   */
  private final ReferenceQueue staleQueue = new ReferenceQueue();
  /**
   * Every loop in this class stops after its first pass when this value is nonzero.
   */
  public static int debugFlag;
  
  /**
   * A one-character input is XORed with a fixed key; input of any other length is returned
   * unchanged.
   */
  private static char[] xorToChars(String str) { char[] result = str.toCharArray();
    if (result.length ==  1) {
      result[0] = (char) (result[0] ^ 0xE);
    }
    return result;
  }
  
  /**
   * Each character is XORed in place with one of five keys, chosen by index modulo 5, and the
   * interned result is returned. The argument array itself is modified.
   */
  private static String xorToString(char[] string) {
    char[] result = string;
    for (int index = 0; index < result.length; index++)
    {
      int c = 0;
      switch (index % 5) {
      case 0: 
        c = 44;
      
        break;
      case 1: 
        c = 6;
        
        break;
      case 2: 
        c = 85;
        
        break;
      case 3: 
        c = 104;
       
        break;
      default: 
        c = 14;

        break;
      }
      
      result[index] = ((char) (result[index] ^ c));
    }
    return new String(result).intern();
  }
  /**
   * Built once at class initialisation by the two helpers above. messages[0] prefixes the log
   * line, and messages[1] is the printf format.
   */
  private static String[] messages = new String[] { xorToString(xorToChars("")), xorToString(xorToChars("")) };
}
