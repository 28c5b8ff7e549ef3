// Stand-in for the Cocoa class NSSavePanel: answers 1 with the file the driving code set for the next answer, else 0 (cancelled).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSSavePanel extends NSObject {
    // the file the next panel answers with; null cancels
    public static String nextFile;
    private String filename;
    private NSView accessoryView;
    private String title = "";

    public void setAccessoryView(NSView aView) {
        accessoryView = aView;
    }

    public void setTitle(String aString) {
        title = aString;
    }

    public void setPrompt(String aString) {
    }

    public void setNameFieldLabel(String aString) {
    }

    /**
     * Ignored here; Cocoa adds this extension to the chosen name.
     */
    public void setRequiredFileType(String type) {
    }

    public int runModal() {
        filename = nextFile;
        nextFile = null;
        return filename == null ? 0 : 1;
    }

    public String filename() {
        return filename;
    }
}
