// Stand-in for the Cocoa class NSWorkspace: records the URLs it is asked to open (there is no browser here).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

import java.net.URL;

public class NSWorkspace extends NSObject {
    private static NSWorkspace shared = new NSWorkspace();
    // the last URL it was asked to open
    public static URL lastOpened;

    public static NSWorkspace sharedWorkspace() {
        return shared;
    }

    /**
     * Always true; Cocoa answers false when the URL cannot be opened.
     */
    public boolean openURL(URL url) {
        lastOpened = url;
        return true;
    }
}
