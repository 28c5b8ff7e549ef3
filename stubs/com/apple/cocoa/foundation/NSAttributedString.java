// Stand-in for the Cocoa class NSAttributedString: a string with attributes.
package com.apple.cocoa.foundation;

import java.util.HashMap;

public class NSAttributedString extends NSObject {
    public static final String FontAttributeName = "NSFont";
    protected String string;
    protected HashMap attributes = new HashMap();

    public NSAttributedString(String aString) {
        string = aString;
    }

    /**
     * Ignores the dictionary, so attribute() gives null, where Cocoa returns the given value.
     */
    public NSAttributedString(String aString, NSDictionary attributes) {
        string = aString;
    }

    public String string() {
        return string;
    }

    public Object attribute(String name) {
        return attributes.get(name);
    }
}
