// Stand-in for the Cocoa class NSIndexSet: a sorted set of row indexes.
package com.apple.cocoa.foundation;

import java.util.TreeSet;

public class NSIndexSet extends NSObject {
    private TreeSet indexes = new TreeSet();

    public NSIndexSet() {
    }

    public NSIndexSet(int index) {
        indexes.add(new Integer(index));
    }

    public NSIndexSet(NSRange range) {
        for (int i = range.location(); i < range.location() + range.length(); i++) {
            indexes.add(new Integer(i));
        }
    }

    public int count() {
        return indexes.size();
    }

    public boolean containsIndex(int index) {
        return indexes.contains(new Integer(index));
    }

    public int firstIndex() {
        return indexes.isEmpty() ? -1 : ((Integer) indexes.first()).intValue();
    }

    public boolean isEqualToIndexSet(NSIndexSet other) {
        return indexes.equals(other.indexes);
    }

    public void addIndexes(NSIndexSet other) {
        indexes.addAll(other.indexes);
    }
}
