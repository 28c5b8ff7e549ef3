// Stand-in for the Cocoa class NSOpenPanel: answers like NSSavePanel, with the chosen file in filenames().
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;

public class NSOpenPanel extends NSSavePanel {
    public void setAllowsMultipleSelection(boolean flag) {
    }

    public void setCanChooseFiles(boolean flag) {
    }

    public void setCanChooseDirectories(boolean flag) {
    }

    public void setCanCreateDirectories(boolean flag) {
    }

    /**
     * File types are ignored; Cocoa shows only files of those types.
     */
    public int runModalForTypes(NSArray fileTypes) {
        return runModal();
    }

    public NSArray filenames() {
        return new NSArray(filename());
    }
}
