/*
 * Abstract AST node type that adds nothing to Node2.
 */
package com.valrinix.skippy;

public abstract class ParameterVisitor extends Node2
{
}
