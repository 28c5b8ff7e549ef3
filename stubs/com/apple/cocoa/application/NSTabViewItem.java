// Stand-in for the Cocoa class NSTabViewItem: an identifier and a label.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSTabViewItem extends NSObject {
    private Object identifier;
    private String label = "";

    public NSTabViewItem(Object identifier) {
        this.identifier = identifier;
    }

    public Object identifier() {
        return identifier;
    }

    public String label() {
        return label;
    }

    public void setLabel(String aString) {
        label = aString;
    }
}
