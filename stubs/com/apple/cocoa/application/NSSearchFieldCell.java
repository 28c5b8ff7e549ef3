// Stand-in for the Cocoa class NSSearchFieldCell: keeps the number of recent searches kept.
package com.apple.cocoa.application;

public class NSSearchFieldCell extends NSCell {
    private int maximumRecents;

    public int maximumRecents() {
        return maximumRecents;
    }

    public void setMaximumRecents(int value) {
        maximumRecents = value;
    }
}
