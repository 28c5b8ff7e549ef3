// Stand-in for the Cocoa class NSProgressIndicator: keeps its value, maximum and animation state.
package com.apple.cocoa.application;

public class NSProgressIndicator extends NSView {
    private double value, maxValue;
    private boolean animating;

    public void startAnimation(Object sender) {
        animating = true;
    }

    public void stopAnimation(Object sender) {
        animating = false;
    }

    public double doubleValue() {
        return value;
    }

    public void setDoubleValue(double newValue) {
        value = newValue;
    }

    public void incrementBy(double delta) {
        value += delta;
    }

    public void setMaxValue(double newMax) {
        maxValue = newMax;
    }
}
