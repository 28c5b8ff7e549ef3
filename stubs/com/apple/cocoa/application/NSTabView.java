// Stand-in for the Cocoa class NSTabView: keeps its items and the selection, and tells its delegate when it changes.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

import java.util.ArrayList;

public class NSTabView extends NSView {
    private ArrayList items = new ArrayList();
    private NSTabViewItem selected;
    private Object delegate;

    public void addTabViewItem(NSTabViewItem item) {
        items.add(item);
        if (selected == null) {
            selected = item;
        }
    }

    public void setDelegate(Object anObject) {
        delegate = anObject;
    }

    public NSTabViewItem selectedTabViewItem() {
        return selected;
    }

    public void selectTabViewItem(NSTabViewItem item) {
        boolean changed = item != selected;
        selected = item;
        // Only the did-select message reaches the delegate, whereas Cocoa first asks its
        // should-select and will-select methods, so a delegate cannot refuse the change here.
        if (changed && item != null && delegate != null) {
            try {
                new NSSelector("tabViewDidSelectTabViewItem", new Class[]{NSTabView.class, NSTabViewItem.class})
                        .invoke(delegate, new Object[]{this, item});
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void selectTabViewItemWithIdentifier(Object identifier) {
        for (int i = 0; i < items.size(); i++) {
            if (((NSTabViewItem) items.get(i)).identifier().equals(identifier)) {
                selectTabViewItem((NSTabViewItem) items.get(i));
            }
        }
    }

    public void selectFirstTabViewItem(Object sender) {
        if (items.size() > 0) {
            selectTabViewItem((NSTabViewItem) items.get(0));
        }
    }

    public void selectLastTabViewItem(Object sender) {
        if (items.size() > 0) {
            selectTabViewItem((NSTabViewItem) items.get(items.size() - 1));
        }
    }
}
