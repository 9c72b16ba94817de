package com.valrinix.util.swing;

/**
 * a pair of integer coordinates.
 */
class Position
{
    public Position(int x,int y)
    {
        this.x = x;
        this.y = y;
    }
    /** horizontal location. */
    private int x;
    /** vertical location. */
    private int y;
    
    static int getX(Position position)
    {
        return position.x;
    }
    
    static int getY(Position position)
    {
        return position.y;
    }
    
}//class Position
