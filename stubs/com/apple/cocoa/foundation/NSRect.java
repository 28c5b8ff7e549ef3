// Stand-in for the Cocoa class NSRect: an origin and a size.
package com.apple.cocoa.foundation;

public class NSRect {
    private float x, y, width, height;

    public NSRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public NSPoint origin() {
        return new NSPoint(x, y);
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }
}
