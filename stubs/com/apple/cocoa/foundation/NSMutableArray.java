// Stand-in for the Cocoa class NSMutableArray: an NSArray that grows.
package com.apple.cocoa.foundation;

public class NSMutableArray extends NSArray {
    public void addObject(Object anObject) {
        items.add(anObject);
    }
}
