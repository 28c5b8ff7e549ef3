// Stand-in for the Cocoa class NSTextView: text with a background colour and a text storage.
package com.apple.cocoa.application;

public class NSTextView extends NSText {
    private NSColor backgroundColor;
    private boolean editable = true;
    private NSTextStorage textStorage = new NSTextStorage();

    public NSColor backgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(NSColor aColor) {
        backgroundColor = aColor;
    }

    public void setEditable(boolean flag) {
        editable = flag;
    }

    /**
     * Not tied to string(); in Cocoa this holds the same text.
     */
    public NSTextStorage textStorage() {
        return textStorage;
    }
}
