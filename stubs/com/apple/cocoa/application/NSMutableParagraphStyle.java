// Stand-in for the Cocoa class NSMutableParagraphStyle: keeps its alignment.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSMutableParagraphStyle extends NSObject {
    private int alignment;

    public void setAlignment(int value) {
        alignment = value;
    }
}
