/*
 * Action that delegates values, the enabled flag and property listeners to a wrapped Action. After
 * the wrapped action runs, it passes the same event to its own ActionListeners, which are kept in
 * an EventListenerList separate from the wrapped action's.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.event.EventListenerList;

/** Wraps an Action and notifies added listeners after it is performed */
public class ForwardingAction implements Action
{
  private final Action action;
  protected EventListenerList listeners= new EventListenerList();
  /**
   * The wrapped action runs first; if it throws, the added listeners are not notified.
   */
  public void actionPerformed(ActionEvent e)
  { action.actionPerformed(e); fireActionPerformed(e); }
  public void addActionListener(ActionListener l)
  {
      listeners.add(ActionListener.class, l);
  }
  public void removeActionListener(ActionListener l)
  {
      listeners.remove(ActionListener.class, l);
  }
  public ActionListener[] getActionListeners(){
	  return listeners.getListeners(ActionListener.class);
  }
  protected void fireActionPerformed(ActionEvent event){
		int debugLevel=Debug.level;

      Object[] listenerList = listeners.getListenerList();
      // The listener list stores type and listener in alternating slots. The loop steps by two
      // from the end, so the most recently added listener is notified first.
      for (int i = listenerList.length-2; i>=0; i-=2) {
          if (listenerList[i]==ActionListener.class) {
              ((ActionListener)listenerList[i+1]).actionPerformed(event);
          }	  
         // When Debug.level is nonzero, the loop stops after the last pair, so only the most
         // recently added listener is notified.
         if(debugLevel!=0) break;  
      }        
  }
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		action.addPropertyChangeListener(listener);
	}
	public Object getValue(String key)
	{
		return action.getValue(key);
	}
	public boolean isEnabled()
	{
		return action.isEnabled();
	}
	public void putValue(String key, Object value)
	{
		action.putValue(key,value);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		action.removePropertyChangeListener(listener);
	}
	public void setEnabled(boolean b)
	{
		action.setEnabled(b);
	}
	/**
	 * The wrapped action must be non-null, since every delegating method calls it directly.
	 */
	public ForwardingAction(Action action)
	{
		this.action = action;
	}
}
