package com.valrinix.util.ui.components;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Component;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;

/**
 * Describes one kind of table row: its column names, the value source of a row, and the editor
 * panel that holds it.
 */
public abstract class DataTableEntry<T> implements MementoProvider {

  /**
	 * return a list of column header names
	 * 
	 * @return a list of column header names
	 */
	public abstract String[] getNames();

	/**
	 * return a list of column header names
	 * 
	 * @return a list of column header names
	 */
	public String[] getLabels() {
		// Null by default, meaning there are no labels; callers must handle null.
		return null;
	}

	/**
	 * wraps each column header name in a value wrapper
	 * 
	 * @return the wrapped column header names
	 */
	public ValueWrapper[] getValues() {
		// One ConstantProperty per column name, in column order. A null result from getNames
		// throws NullPointerException.
		String[] names = getNames();
		ValueWrapper[] list = new ValueWrapper[names.length];
		for (int i = 0; i < list.length; i++) {
			list[i] = ConstantProperty.of((Object) names[i]);
		}
		return list;
	}

	/**
	 * return a list of column header components
	 * 
	 * @return a list of column header components
	 */
	public Component[] getWidgets() {
		// Null by default, meaning there are no header components.
		return null;
	}
  
  public abstract ValueSource getEntry();

  /** The entry of a row's object; by default the editor of the typed row. */
  public ValueSource entryFor(Object source) {
    // An unchecked cast: a source of the wrong type fails only where T is used, in createEditor or
    // later.
    return createEditor((T) source);
  }

  /** The editor of a row, for subclasses that type their rows; not supported by default. */
  public ValueSource createEditor(T row) {
    // Subclasses that type their rows override this.
    throw new NotImplementedException(unsupportedMessage);
  }

  public Memento toMemento(ValueSource entry) throws SerialisationException {
    throw new NotImplementedException(unsupportedMessage);
  }

  public ValueSource fromMemento(Memento memento) {
    throw new NotImplementedException(unsupportedMessage);
  }
	
  private static String unsupportedMessage = decode(toChars(""
	));

	
	public void applyEntry(ValueSource value) {
	}

	/**
	 * Called before an entry is removed from the table; does nothing by default.
	 */
	public void addRow(ValueSource entry) {
	}
  
  /**
   * Not supported by default.
   * 
   * @return the memento
   * @throws SerialisationException 
   */
  @Override
  public Memento getMemento() throws SerialisationException {
    throw new NotImplementedException(unsupportedMessage);
  }

public TableEditorPanel getMementoHolder() {
	return memento;
}

public void setMementoHolder(TableEditorPanel panel) {
	memento = panel;
}

protected void setItems(List updatedList) {
	
}

/**
 * transient, so the panel is left out of Java serialisation of the entry.
 */
public transient TableEditorPanel memento;

public static boolean shortCircuit;

private static char[] toChars(String value) {
  char[] c = value.toCharArray();
  if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 123);
  }
  return c;
}
/**
 * XORs each char in place with one of five masks chosen by its position modulo 5, then interns the
 * result.
 */
private static String decode(char[] c) {
  for (int i = 0, len = c.length; i < len; i++) {
      switch (i % 5) {
          case 0:
              c[i] = (char) (c[i] ^ 115);
              break;
          case 1:
              c[i] = (char) (c[i] ^ 91);
              break;
          case 2:
              c[i] = (char) (c[i] ^ 28);
              break;
          case 3:
              c[i] = (char) (c[i] ^ 68);
              break;
          default:
              c[i] = (char) (c[i] ^ 123);
      }
  }
  return new String(c).intern();
}
}
