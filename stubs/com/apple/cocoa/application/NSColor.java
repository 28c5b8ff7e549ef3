// Stand-in for the Cocoa class NSColor: four components; setFill keeps the current fill colour.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSColor extends NSObject {
    // the colour the next fill uses
    public static NSColor currentFill;
    private float[] components;

    private NSColor(float red, float green, float blue, float alpha) {
        components = new float[]{red, green, blue, alpha};
    }

    public static NSColor colorWithDeviceRGB(float red, float green, float blue, float alpha) {
        return new NSColor(red, green, blue, alpha);
    }

    public static NSColor whiteColor() {
        return new NSColor(1, 1, 1, 1);
    }

    public static NSColor blackColor() {
        return new NSColor(0, 0, 0, 1);
    }

    public static NSColor lightGrayColor() {
        return new NSColor(0.667F, 0.667F, 0.667F, 1);
    }

    public float[] components() {
        return (float[]) components.clone();
    }

    public void setFill() {
        // Only records the colour; Cocoa sets the current graphics context's fill.
        currentFill = this;
    }
}
