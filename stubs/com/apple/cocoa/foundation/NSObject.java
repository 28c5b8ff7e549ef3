// Stand-in for the Cocoa class NSObject: the root of the Cocoa stand-in's classes.
package com.apple.cocoa.foundation;

public class NSObject {
    public NSObject() {
    }
}
