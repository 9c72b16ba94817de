/*
 * Abstract subclass of Node2 that declares no members and adds no behavior.
 */
package com.valrinix.skippy;

public abstract class AbstractDeclaration extends Node2 {
}
