// Stand-in for the Cocoa class NSMenu: a list of menu items.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

import java.util.ArrayList;

public class NSMenu extends NSObject {
    ArrayList items = new ArrayList();

    public void addItem(NSMenuItem item) {
        items.add(item);
    }
}
