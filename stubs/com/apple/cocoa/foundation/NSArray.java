// Stand-in for the Cocoa class NSArray: an ordered list of objects.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.Arrays;

public class NSArray extends NSObject {
    protected ArrayList items = new ArrayList();

    public NSArray() {
    }

    /**
     * Accepts null as an element, where Cocoa refuses a nil object.
     */
    public NSArray(Object anObject) {
        items.add(anObject);
    }

    public NSArray(Object[] objects) {
        items.addAll(Arrays.asList(objects));
    }

    public int count() {
        return items.size();
    }

    public Object objectAtIndex(int index) {
        return items.get(index);
    }

    public Object lastObject() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public boolean containsObject(Object anObject) {
        return items.contains(anObject);
    }
}
