package com.valrinix.skippy;

public abstract class NodeBase extends Node2
{
    public NodeBase()
    {
    }

}
