// Stand-in for the Cocoa class NSSize.
package com.apple.cocoa.foundation;

public class NSSize {
    private float width, height;

    public NSSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }
}
