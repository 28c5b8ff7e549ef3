// Stand-in for the Cocoa class NSTextStorage: the attributed text behind a text view.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSMutableAttributedString;

public class NSTextStorage extends NSMutableAttributedString {
    public NSTextStorage() {
        super("");
    }
}
