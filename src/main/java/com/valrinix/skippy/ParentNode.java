package com.valrinix.skippy;

public abstract class ParentNode extends Node2
{
}
