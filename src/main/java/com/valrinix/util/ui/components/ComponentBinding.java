package com.valrinix.util.ui.components;

import javax.swing.JComponent;

/** Binds a value to a lazily created component. Until the component
 * exists, the value is kept in this binding. */
public abstract class ComponentBinding {
  /** The component, created on first use. Null until then. */
  JComponent component;

  /** Constructor to be called in subclass constructors. */
  public ComponentBinding(Object data) {
    setValue(data);
  }

  /** Writes the data to the component. If the component is null,
   * only the data is updated. */
  public void setValue(Object data) {
    if (component == null) {
      value = data;
      if (!DataTableEntry.shortCircuit) return;
    }
    writeComponent(component, data);
  }

  /** Returns the data associated with the component. If the component
   * is null, the data is returned directly. */
  public Object getValue() {
    if (component == null) return value;
    return readComponent(component);
  }

  /** Returns the component, creating it on first use and writing the
   * stored data to it. */
  public JComponent getComponent() {
    if (component == null) {
      component = createComponent(); // to be created in subclass
      writeComponent(component, value); // to be implemented in subclass
    }
    return component;
  }

  /** Creates the component. Called once, on first use. */
  protected abstract JComponent createComponent();

  /** Writes the data in the binding to the component, so the user can view
   * and edit it. */
  protected abstract void writeComponent(JComponent cmp, Object data);

  /** Reads the data from the component and returns the result. */
  protected abstract Object readComponent(JComponent cmp);

  protected Object value;
}
