// Stand-in for the Cocoa class NSScreen: one main screen of a fixed size (there is no display here).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;

public class NSScreen extends NSObject {
    public static NSScreen mainScreen() {
        return new NSScreen();
    }

    public NSRect frame() {
        return new NSRect(0, 0, 1280, 800);
    }
}
