package com.valrinix.util;

import fj.F;

import javax.swing.event.ChangeListener;

/**
 * Value property with optional conversion and acceptance checks.
 */
public class ObservableValue<T> extends AtomicValue<T> implements SettingProperty {

  public static ObservableValue empty() {return new ObservableValue(null, (Object) null);}

  public static ObservableValue withName(String name) {return new ObservableValue(name, (Object) null);}

  public static ObservableValue create(String name, Object value) {return new ObservableValue(name, value);}

  public static ObservableValue ofValue(Object value) {return create(null, value);}

  /* Callers name the factories above also as follows. */

  public static ObservableValue createEmpty() {return empty();}

  public static ObservableValue createEmpty(String name) {return withName(name);}

  public static ObservableValue named(String name) {return withName(name);}

  public static ObservableValue ofNamed(String name) {return withName(name);}

  public static ObservableValue of(String name) {return withName(name);}

  public static ObservableValue of(Object value) {return ofValue(value);}

  public static ObservableValue named(String name, Object value) {return create(name, value);}

  public static ObservableValue ofNamed(String name, Object value) {return create(name, value);}

  public static ObservableValue ofNamedValue(String name, Object value) {return create(name, value);}

  public static ObservableValue namedWithDefault(String name, Object value) {return create(name, value);}

  public static ObservableValue of(String name, Object value) {return create(name, value);}

  public static ObservableValue create() {return empty();}

  public static ObservableValue create(String name) {return withName(name);}

  public static ObservableValue withDefault(String name, Object value) {return create(name, value);}

  public ObservableValue() {}

  public ObservableValue(String name) {super(name);}

  public ObservableValue(String name, Object value) {super(name, value); initialValue = value;}

  /** The value given at construction, that {@link #reset()} brings back. */
  private Object initialValue;

  /** Sets the value given at construction again, notifying the listeners. */
  public void reset() {setValueNotify(initialValue);}

  /** Sets the value unless one is held already. */
  public void initialise(Object value) {if (getValue() == null) setValueNotify(value);}

  /** Makes the value the one {@link #reset()} brings back, and sets it. */
  public void setDefault(Object value) {initialValue = value; setValueNotify(value);}

  /** Whether the value is the initial (default) one. */
  public boolean isDefault() {return valuesEqual(getValue(), initialValue);}

  public ObservableValue(String name, ObservableValue value) {super(name, value);}

  /**
   * Sets the value.
   *
   * @param newValue New value to switch to.
   */
  public void setValueNotify(Object newValue) {super.setValueNotify(newValue);}

  /**
   * Adds the text to the end of the current (text) value.
   */
  public void append(String text) {
    Object current = getValue();
    setValueNotify(current == null ? text : current + text);
  }

  /**
   * Clears current value.
   */
  public void clear() {setValueNotify((Object) null);}

  /** Callers name setValueNotify also apply (SortedList's sorter takes the list again on each change). */
  public void apply(Object newValue) {setValueNotify(newValue);}

  /** Callers name setValueNotify also setValue (Observable2's setValue only fires an event and keeps nothing); setValue(this) stays Observable2's notification (ObservingBinding on a list change). */
  @Override
  public void setValue(Object newValue) {if (newValue == this) super.setValue(newValue); else setValueNotify(newValue);}
  /** Callers name getValue also getSelected (a selection's value). */
  public Object getSelected() {return getValue();}
  /** getSelected, as the well-tie panel reads the item to re-select. */
  public Object getSelection() {return getValue();}
  /** Whether no value is set, as the hover panel checks a curve's mnemonic. */
  public boolean isUnset() {return getValue() == null;}
  /** Callers name setValueNotify also setModel. */
  public void setModel(Object newValue) {setValueNotify(newValue);}
  /** Callers name setValueNotify also setMode (a file option's mode). */
  public void setMode(Object newValue) {setValueNotify(newValue);}
  /** Callers name setValueNotify also update (a processor's progress). */
  public void update(Object newValue) {setValueNotify(newValue);}
  /** Tells the listeners again that the value changed (after its dependencies were read in). */
  public void update() {fireChanged();}
  /** Sets the value to a list of the items (as a view's locations are read back). */
  public void setAll(java.util.Collection items) {setValueNotify(new java.util.ArrayList(items));}

  /** Callers name setValueNotify also set. */
  public void set(Object newValue) {setValueNotify(newValue);}

  /** setValueNotify of a list value, as the session reader sets the selected sessions. */
  public void setItems(java.util.List items) {setValueNotify(items);}

  /** Takes the other's current value, notifying the listeners. */
  public void copyFrom(ObservableValue other) {setValueNotify(other.getValue());}
  /** Takes a point's coordinates (a V2), as the dragged handles set them. */
  public void setCoordinates(fj.data.vector.V2 point) {setValueNotify(point);}

  /** Tells the listeners of a change without a new value. */
  public void fireChanged() {fireStateChanged();}

  /** Whether the value is set (not null). */
  public boolean isSet() {return getValue() != null;}

  /** Whether there is no value (null). */
  public boolean isUndefined() {return !isSet();}

  /**
   * Converts and checks the value before setting it; a rejected value leaves the current one in place.
   *
   * @param newValue New value to apply.
   *
   * @return The result of setting the value, or the current value if it was rejected.
   */
  protected Object swapValue(Object newValue) {
    newValue = convert(newValue);
    return isAcceptable(newValue) ? super.swapValue(newValue) : getValue();
  }

  /** filter, as its callers name it when they hand over a getter: the value of the node it picks for this value. */
  public Thunk swapValue(F getter) {
    return filter(getter);
  }

  /**
   * Binds this property to the given value.
   *
   * @param other The other end of the binding.
   */
  public void bindTo(ValueWrapper other) {super.bindTo(other);}

  protected Object convert(Object newValue) {return newValue;}

  protected boolean isAcceptable(Object newValue) {return true;}

  /**
   * Registers a change listener on the given value and binds this property to it.
   *
   * @param other Other change source.
   *
   * @return The listener registered in the other's listeners.
   */
  public ChangeListener bindListener2(ValueWrapper other) {
    ChangeListener rc = new StateChangeHandler(this, other);
    other.addListener(rc);
    bindTo(other);
    return rc;
  }

  /** bindListener2, as the RMO products bind a product's name to their own. */
  public ChangeListener attachTo(ValueWrapper other) {
    return bindListener2(other);
  }
}
