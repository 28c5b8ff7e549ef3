// Stand-in for the Cocoa class NSView: keeps frame, visibility, superview and subviews; nothing is drawn.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;

import java.util.ArrayList;

public class NSView extends NSObject {
    // the last view sent to the printer (there is no printer here)
    public static NSView lastPrinted;
    private NSRect frame = new NSRect(0, 0, 0, 0);
    private boolean hidden;
    private NSView superview;
    private ArrayList subviews = new ArrayList();
    NSWindow window;

    public NSRect frame() {
        return frame;
    }

    public void setFrame(NSRect aRect) {
        frame = aRect;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean flag) {
        hidden = flag;
    }

    public NSView superview() {
        return superview;
    }

    /**
     * The view stays in its old superview's list; Cocoa moves it out first.
     */
    public void addSubview(NSView aView) {
        aView.superview = this;
        subviews.add(aView);
    }

    public NSWindow window() {
        return superview == null ? window : superview.window();
    }

    public NSScrollView enclosingScrollView() {
        NSView up = superview;
        while (up != null && !(up instanceof NSScrollView)) {
            up = up.superview;
        }
        return (NSScrollView) up;
    }

    public void display() {
    }

    public void setNeedsDisplay(boolean flag) {
    }

    public void registerForDraggedTypes(NSArray types) {
    }

    public void print(Object sender) {
        lastPrinted = this;
    }

    // stands in for the PDF renderer: the text of the subviews, one a line
    public NSData dataWithPDFInsideRect(NSRect aRect) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < subviews.size(); i++) {
            if (subviews.get(i) instanceof NSControl) {
                text.append(((NSControl) subviews.get(i)).stringValue() + "\n");
            }
        }
        try {
            return new NSData(text.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
