/*
 * Holds a Paint together with a name and a title, all of them changeable through setters and none
 * of them checked, so any of them may be null.
 */
package com.valrinix;

import java.awt.Paint;

public class NamedPaint {

    //~ Instance fields ------------------------------------------------------------------------------------------------

    private Paint paint;
    private String title;
    private String name;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    public NamedPaint(String name, String title, Paint paint) {
        // The constructor takes name, then title, then paint, which differs from the order the
        // fields are declared in.
        this.name = name;
        this.title = title;
        this.paint = paint;
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public String getTitle() {
        return title;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
