/*
 * Abstract Node2 subtype that adds nothing and serves only as a shared supertype.
 */
package com.valrinix.skippy;

public abstract class BinaryBase
   extends Node2
{
   public BinaryBase()
   {
   }
}
