// Stand-in for the Cocoa class NSBox: a view with a title.
package com.apple.cocoa.application;

public class NSBox extends NSView {
    private String title = "";
    private NSCell titleCell = new NSCell();

    public String title() {
        return title;
    }

    public void setTitle(String aString) {
        title = aString;
    }

    /**
     * Unlike Cocoa, this cell never holds the title.
     */
    public NSCell titleCell() {
        return titleCell;
    }
}
