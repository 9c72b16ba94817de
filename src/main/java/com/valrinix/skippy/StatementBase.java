/*
 * Abstract Node2 subtype with no members of its own; it only gives its subclasses a common type.
 */
package com.valrinix.skippy;

public abstract class StatementBase
   extends Node2
{
   public StatementBase()
   {
   }
}
