// Stand-in for the Cocoa class NSPasteboard: keeps a string per declared type.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSObject;

import java.util.HashMap;

public class NSPasteboard extends NSObject {
    private static NSPasteboard general = new NSPasteboard();
    private HashMap strings = new HashMap();
    private NSArray types = new NSArray();

    public static NSPasteboard generalPasteboard() {
        return general;
    }

    /**
     * Always answers 1, where Cocoa answers the pasteboard's new change count, which grows with
     * each declaration.
     */
    public int declareTypes(NSArray newTypes, Object owner) {
        types = newTypes;
        strings.clear();
        return 1;
    }

    public boolean setStringForType(String aString, String type) {
        if (!types.containsObject(type)) {
            return false;
        }
        strings.put(type, aString);
        return true;
    }

    public String stringForType(String type) {
        return (String) strings.get(type);
    }

    public String availableTypeFromArray(NSArray typeList) {
        for (int i = 0; i < typeList.count(); i++) {
            if (types.containsObject(typeList.objectAtIndex(i))) {
                return (String) typeList.objectAtIndex(i);
            }
        }
        return null;
    }
}
