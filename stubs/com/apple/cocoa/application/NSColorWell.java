// Stand-in for the Cocoa class NSColorWell: keeps its colour.
package com.apple.cocoa.application;

public class NSColorWell extends NSControl {
    private NSColor color = NSColor.whiteColor();

    public NSColor color() {
        return color;
    }

    public void setColor(NSColor aColor) {
        color = aColor;
    }
}
