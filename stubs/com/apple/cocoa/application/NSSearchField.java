// Stand-in for the Cocoa class NSSearchField: a text field whose cell is an NSSearchFieldCell.
package com.apple.cocoa.application;

public class NSSearchField extends NSTextField {
    public NSSearchField() {
        setCell(new NSSearchFieldCell());
    }
}
