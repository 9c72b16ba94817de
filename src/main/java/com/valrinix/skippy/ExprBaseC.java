/*
 * Empty abstract subclass of Node2 that declares no members of its own.
 */
package com.valrinix.skippy;

public abstract class ExprBaseC extends Node2 { }
