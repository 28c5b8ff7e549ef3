// Stand-in for the Cocoa class NSCell: keeps value (its title), state, tag and font; sizes text by its font.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

public class NSCell extends NSObject {
    public static final int OffState = 0;
    public static final int OnState = 1;
    private String stringValue = "";
    private int state, tag;
    private boolean enabled = true;
    private NSFont font;

    public String stringValue() {
        return stringValue;
    }

    public void setStringValue(String aString) {
        stringValue = aString;
    }

    public void setAttributedStringValue(NSAttributedString value) {
        stringValue = value.string();
    }

    // a text cell's title is its string value
    public String title() {
        return stringValue;
    }

    public void setTitle(String aString) {
        stringValue = aString;
    }

    public int state() {
        return state;
    }

    public void setState(int value) {
        state = value;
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

    // each character as wide as the font is high, lines wrapped at the bounds' width
    public NSSize cellSizeForBounds(NSRect bounds) {
        float size = font == null ? 12.0F : font.pointSize();
        String[] lines = (stringValue == null ? "" : stringValue).split("\n", -1);
        float width = 0.0F;
        int rows = 0;
        for (int i = 0; i < lines.length; i++) {
            // A 10-character line at 12 points in bounds 50 wide counts 120 wide, so 3 rows and
            // height 43.2. Cocoa measures the real glyphs.
            float lineWidth = lines[i].length() * size;
            width = Math.max(width, Math.min(lineWidth, bounds.width()));
            rows += Math.max(1, (int) Math.ceil(lineWidth / Math.max(bounds.width(), 1.0F)));
        }
        return new NSSize(width, rows * size * 1.2F);
    }
}
