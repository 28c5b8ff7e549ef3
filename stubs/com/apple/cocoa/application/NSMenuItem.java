// Stand-in for the Cocoa class NSMenuItem: keeps title, tag, state and enabled state.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;

public class NSMenuItem extends NSObject {
    private String title;
    private int tag, state;
    private boolean enabled = true;

    public NSMenuItem() {
        this("", null, "");
    }

    /**
     * Drops the action and key equivalent, which the Cocoa menu item keeps.
     */
    public NSMenuItem(String title, NSSelector action, String keyEquivalent) {
        this.title = title;
    }

    public String title() {
        return title;
    }

    public void setTitle(String aString) {
        title = aString;
    }

    public int tag() {
        return tag;
    }

    public void setTag(int value) {
        tag = value;
    }

    public int state() {
        return state;
    }

    public void setState(int value) {
        state = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }
}
