// Stand-in for the Cocoa class NSGraphics: drawing calls; there is no screen, so nothing is drawn.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSGraphics {
    /**
     * Draws nothing here; Cocoa fills the rectangles with the current colour.
     */
    public static void fillRectList(NSRect[] rects) {
    }
}
