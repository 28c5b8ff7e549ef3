// Stand-in for the Cocoa class NSMutableAttributedString: keeps the last value of each attribute.
package com.apple.cocoa.foundation;

public class NSMutableAttributedString extends NSAttributedString {
    public NSMutableAttributedString(String aString) {
        super(aString);
    }

    public void addAttributeInRange(String name, Object value, NSRange range) {
        // Ignores range, unlike Cocoa, which sets attributes per range.
        attributes.put(name, value);
    }

    public void setAttributedString(NSAttributedString aString) {
        string = aString.string();
        attributes.putAll(aString.attributes);
    }
}
