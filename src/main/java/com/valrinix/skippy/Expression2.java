package com.valrinix.skippy;

public abstract class Expression2 extends Node2
 {
 }
