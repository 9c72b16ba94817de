/*
 * Lazily transforms another numeric function's output. Each value call asks source for its value
 * at the argument and passes that object through the mapper F. The domain is the one given to the
 * constructor.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

/**
 * Functional map.
 */
class MappedFunction 
  extends AbstractNumericFunction
{  
  final F mapper;
  final AbstractNumericFunction source;  
    
  MappedFunction(AbstractNumericFunction source, CurveProvider domain, F mapper)
  {
    super(domain);
    
    this.source = source;
    this.mapper = mapper;
  }
  
  @Override
  public Object value(float argument) 
  {
    Object value = source.value(argument);        
    
    return  (Object)mapper.f(value);
  }
  
  @Override
  public Object value(double argument) 
  {
    Object value = source.value(argument);        
    
    return  (Object)mapper.f(value);
  }
}
