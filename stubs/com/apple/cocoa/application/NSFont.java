// Stand-in for the Cocoa class NSFont: a family name and a size.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSFont extends NSObject {
    private String fontName;
    private float pointSize;

    private NSFont(String fontName, float pointSize) {
        this.fontName = fontName;
        this.pointSize = pointSize;
    }

    public static NSFont userFontOfSize(float size) {
        return new NSFont("Lucida Grande", size);
    }

    public static NSFont fontWithNameAndSize(String name, float size) {
        // Any non-null name makes a font here, whereas Cocoa returns null for unknown names.
        return name == null ? null : new NSFont(name, size);
    }

    public String fontName() {
        return fontName;
    }

    public float pointSize() {
        return pointSize;
    }
}
