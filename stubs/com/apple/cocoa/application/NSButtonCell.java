// Stand-in for the Cocoa class NSButtonCell: a cell of a matrix of buttons, with a title of its own.
package com.apple.cocoa.application;

public class NSButtonCell extends NSCell {
    private String title = "";

    public String title() {
        return title;
    }

    public void setTitle(String aString) {
        title = aString;
    }
}
