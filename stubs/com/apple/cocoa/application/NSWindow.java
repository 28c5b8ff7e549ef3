// Stand-in for the Cocoa class NSWindow: keeps title, frame, visibility and a content view; there is no window server.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;

public class NSWindow extends NSObject {
    private String title = "";
    private String frameAutosaveName = "";
    private NSRect frame = new NSRect(0, 0, 0, 0);
    private boolean visible;
    private float alphaValue = 1.0F;
    private NSView contentView = new NSView();

    public NSWindow() {
        contentView.window = this;
    }

    public String title() {
        return title;
    }

    public void setTitle(String aString) {
        title = aString;
    }

    public String frameAutosaveName() {
        return frameAutosaveName;
    }

    /**
     * Only stores the name, whereas Cocoa also saves the frame in the user defaults under it and
     * keeps it updated.
     */
    public void setFrameAutosaveName(String name) {
        frameAutosaveName = name;
    }

    public NSRect frame() {
        return frame;
    }

    public void setFrame(NSRect aRect, boolean display) {
        frame = aRect;
    }

    public boolean isVisible() {
        return visible;
    }

    public void makeKeyAndOrderFront(Object sender) {
        visible = true;
    }

    public void orderFront(Object sender) {
        visible = true;
    }

    public void close() {
        visible = false;
    }

    public void setAlphaValue(float value) {
        alphaValue = value;
    }

    public NSView contentView() {
        return contentView;
    }
}
