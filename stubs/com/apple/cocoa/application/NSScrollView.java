// Stand-in for the Cocoa class NSScrollView: holds a document view inside a clip view.
package com.apple.cocoa.application;

public class NSScrollView extends NSView {
    private boolean hasHorizontalScroller;

    /**
     * Each call nests another clip view; Cocoa replaces the document view.
     */
    public void setDocumentView(NSView aView) {
        NSView clipView = new NSView();
        addSubview(clipView);
        clipView.addSubview(aView);
    }

    public boolean hasHorizontalScroller() {
        return hasHorizontalScroller;
    }

    public void setHasHorizontalScroller(boolean flag) {
        hasHorizontalScroller = flag;
    }
}
