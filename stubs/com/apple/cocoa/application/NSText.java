// Stand-in for the Cocoa class NSText: keeps its string.
package com.apple.cocoa.application;

public class NSText extends NSView {
    private String string = "";

    public String string() {
        return string;
    }

    public void setString(String aString) {
        string = aString;
    }
}
