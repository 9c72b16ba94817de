/*
 * List model that shows the elements of an ObservableList, optionally with a leading null entry,
 * while the chosen items live as a List in a separate ObservableValue. When the item list changes,
 * updateLists keeps only the chosen items still present in it and writes that copy back through
 * setItems. When includeNull is set, every row index is one higher than the item's index. After
 * each pruning the attached JList, if any, receives a property change.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueListener;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.event.ChangeListener;

public class SelectableListModel
extends AbstractListModel implements ValueListener
{
  protected final ChangeListener changeListener;

  private JList list;

	public SelectableListModel(ObservableValue source_, ObservableList items_)
	{
		this(source_, items_, false);
	}
	
	public SelectableListModel(ObservableValue source_, ObservableList items_, boolean includeNull_)
	{
    changeListener = new ResetChangeListener(this);
		source = source_;
		items = items_;
		includeNull = includeNull_;
    // The model listens to the item list itself, while its ResetChangeListener listens to the
    // chosen value.
    items.scheduleAddListener(this);
		source.addChangeListener(changeListener);
	}
	
	@Override
	public Object getElementAt(int index)
	{
		// With includeNull, row indices are shifted down by one before the lookup; for example,
		// row 3 reads item 2.
		return includeNull ? items.getElementAt(index - 1) : items.getElementAt(index);
	}
	
	@Override
	public int getSize()
	{
		// One extra row is counted for the null entry, so 4 items give a size of 5.
		return includeNull ? items.size2() + 1 : items.size2();
	}
  
  public void setItems(Object value)
  {
    // Stores the value as the new chosen list and notifies its listeners; null clears the choice.
    source.setValueNotify((List) value);
  }
  
  @Override
  public void updateLists(List base, List values)
  {
    boolean debugMode = FieldFactory.debugMode;
    // Fires a contents-changed event before the chosen items are pruned.
    refresh();
    // Pruning works on a copy, and the copy is then published through setItems.
    List items = copyItems();
    // Prints the copied items to standard output, formatted with logFormat.
    System.out.printf(logFormat, items);
    for (Iterator it = items.iterator(); it.hasNext();)
    {
      // Each chosen item missing from the new values is dropped; with debugMode set, the loop
      // stops after the first removal.
      if (!values.contains(it.next()))
      {
        it.remove();
        if (debugMode)
          break;
      }
    }
    setItems(items);

    // The old and new values 0 and 1 differ, which firePropertyChange requires before it delivers
    // an event.
    if (list != null)
      list.firePropertyChange(propertyName, 0, 1);
  }

  public void refresh()
  {
    fireContentsChanged(this, -1, -1);
  }

  private List copyItems()
  {
    List rc;
    rc = new ArrayList();
    // A null chosen value yields an empty list.
    List values = (List)source.getValue();
    if (values != null)
      rc.addAll(values);
    return rc;
  }

  @Override
  public void updateValue(Object param)
  {
  }

  @Override
  public void removeValue(Object param)
  {
  }

  /**
   * Without includeNull the list's own elements are returned; with it, a new list that starts with
   * null, so indexOf5(null) gives 0.
   */
  public List getItems()
  {
    if (!includeNull)
    {
      return items.getElements();
    } else
    {
      List rc;
      rc = new ArrayList(items.size2() + 1);
      rc.add(null);
      rc.addAll(items.getElements());
      return rc;
    }
  }
  
  public int indexOf5(Object value)
  {
    return getItems().indexOf(value);
  }

  /**
   * Subclasses can override this to match labels other than toString.
   */
  protected String toLabel(Object value)
  {
    return value.toString();
  }

  /**
   * Chooses the first non-null item whose label equals reference, and clears the choice with null
   * when none matches; with debugMode set, only the first item is examined.
   */
  public void selectByLabel(String reference)
  {
    boolean debugMode = FieldFactory.debugMode;
    for (Iterator iterator = getItems().iterator(); iterator.hasNext();)
    {
      Object obj = iterator.next();
      if (obj != null && toLabel(obj).equals(reference))
      {
        setItems(obj);
        return;
      }
      if (debugMode)
        break;
    }

    setItems(null);
  }

  private final ObservableValue source;
  private final ObservableList items;
  private final boolean includeNull;
  /**
   * Both constants are built once at class load, passing through toChars and then decode.
   */
  public static final String propertyName = decode(toChars(""));
  private static String logFormat = decode(toChars(""));

  public void setList(JList list_)
  {
    list = list_;
  }

  static void fireChanged(SelectableListModel source, Object param, int i, int j)
  {
    source.fireContentsChanged(param, i, j);
  }

  private static char[] toChars(String s)
  {
    char[] ca;
    ca = s.toCharArray();
    // Only a one-character string gets an extra XOR with 0x53 before decode; longer strings pass
    // through unchanged.
    if (ca.length == 1) ca[0] ^= 0x53;
    return ca;
  }

  // Decodes an encoded string literal with a repeating five-value XOR key.
  private static String decode(char [] ca)
  {
    char [] s = ca;
    char [] s2 = (char [])s;
    int l = s2.length;
    for (int i=0;l>i;i++)
    {
      s = s2;
      int di = i;
      char [] s3 = s;
      char c = s3[di];
      // The key index cycles through 0 to 4, so character 7 uses keyAt(2).
      s3[di]= (char) (c^keyAt(i%5));
    }

    // intern() makes equal decoded strings share one instance.
    return new String(s2).intern();
  }

  /**
   * Only indices 0 to 4 are passed in, and index 4 takes the default branch.
   */
  private static int keyAt(int i)
  {
    switch (i) {
      case 0:
        return 58;
      case 1:
        return 19;
      case 2:
        return 88;
      case 3:
        return 92;
      default:
        return 83;
    }
  }
}
