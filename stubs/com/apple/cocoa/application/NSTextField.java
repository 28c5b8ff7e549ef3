// Stand-in for the Cocoa class NSTextField: a control with text and background colours.
package com.apple.cocoa.application;

public class NSTextField extends NSControl {
    private NSColor textColor, backgroundColor;

    public NSColor textColor() {
        return textColor;
    }

    public void setTextColor(NSColor aColor) {
        textColor = aColor;
    }

    public NSColor backgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(NSColor aColor) {
        backgroundColor = aColor;
    }
}
