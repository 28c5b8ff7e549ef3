// Stand-in for the Cocoa class NSSearchField: a text field whose cell is an NSSearchFieldCell.
package com.apple.cocoa.application;

public class NSSearchField extends NSTextField {
    private NSSearchFieldCell cell = new NSSearchFieldCell();

    public NSCell cell() {
        return cell;
    }
}
