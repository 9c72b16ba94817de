/*
 * Holds a boolean toggle whose writes are gated by an enabled source. It exposes both the raw
 * value and a derived effective value built from the value and any supplied ability.
 */
package com.valrinix.util;

public class ConditionalToggle
{
  public final ValueSource enabled;
  public final ValueSource effective;
  
  public ConditionalToggle(ValueWrapper ability)
  {
    this.effective = Thunk.combineAny(new ValueWrapper[]{this.value, ability});this.enabled = Thunk.writeStringBinding(ability);
  }
  
  public ConditionalToggle() { this.effective = this.value;
    this.enabled = ConstantProperty.of(Boolean.valueOf(true));
  }
  
  public void setToggled(boolean state)
  {
    // While enabled reads false, the write is dropped without notice and value keeps its old
    // state.
    if (((Boolean)this.enabled.getValue()).booleanValue()) {
      this.value.setValueNotify(Boolean.valueOf(state));
    }
  }
  
  /**
   * Instance initializers run before either constructor body, so value is already set when the
   * constructors read it.
   */
  public final ObservableValue value = ObservableValue.ofValue(false);
}
