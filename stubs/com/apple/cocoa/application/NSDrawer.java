// Stand-in for the Cocoa class NSDrawer: keeps its state, edge and content size.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSize;

public class NSDrawer extends NSObject {
    public static final int ClosedState = 0;
    public static final int OpeningState = 1;
    public static final int OpenState = 2;
    public static final int ClosingState = 3;
    private int state = ClosedState;
    private int edge, preferredEdge;
    private NSSize contentSize = new NSSize(0, 0);

    public int state() {
        return state;
    }

    /**
     * Goes straight to OpenState here, whereas Cocoa's drawer reports OpeningState while it slides
     * open.
     */
    public void openOnEdge(int anEdge) {
        edge = anEdge;
        state = OpenState;
    }

    public void close() {
        state = ClosedState;
    }

    public int preferredEdge() {
        return preferredEdge;
    }

    public void setPreferredEdge(int anEdge) {
        preferredEdge = anEdge;
    }

    public NSSize contentSize() {
        return contentSize;
    }

    public void setContentSize(NSSize aSize) {
        contentSize = aSize;
    }
}
