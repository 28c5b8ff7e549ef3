// Stand-in for the Cocoa class NSControl: keeps its values, tag, font and enabled state.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSAttributedString;

public class NSControl extends NSView {
    private String stringValue = "";
    private NSAttributedString attributedStringValue;
    private int tag;
    private boolean enabled = true;
    private NSFont font;

    public String stringValue() {
        return stringValue;
    }

    public void setStringValue(String aString) {
        stringValue = aString;
        attributedStringValue = null;
    }

    public float floatValue() {
        try {
            return Float.parseFloat(stringValue);
        } catch (Exception e) {
            return 0.0F;
        }
    }

    public void setFloatValue(float value) {
        setStringValue("" + value);
    }

    public NSAttributedString attributedStringValue() {
        return attributedStringValue == null ? new NSAttributedString(stringValue) : attributedStringValue;
    }

    public void setAttributedStringValue(NSAttributedString value) {
        stringValue = value.string();
        attributedStringValue = value;
    }

    public int tag() {
        return tag;
    }

    public void setTag(int value) {
        tag = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public NSFont font() {
        return font;
    }

    public void setFont(NSFont aFont) {
        font = aFont;
    }

    public void selectText(Object sender) {
    }
}
