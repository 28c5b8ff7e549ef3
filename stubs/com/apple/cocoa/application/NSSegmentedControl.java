// Stand-in for the Cocoa class NSSegmentedControl: keeps the selected segment.
package com.apple.cocoa.application;

public class NSSegmentedControl extends NSControl {
    private int selectedSegment;

    public int selectedSegment() {
        return selectedSegment;
    }

    public void setSelected(int segment) {
        selectedSegment = segment;
    }
}
