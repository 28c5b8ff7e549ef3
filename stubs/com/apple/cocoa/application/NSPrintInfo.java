// Stand-in for the Cocoa class NSPrintInfo: the shared print settings (there is no printer here).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSPrintInfo extends NSObject {
    public static final int FitPagination = 1;
    private static NSPrintInfo shared = new NSPrintInfo();
    private int horizontalPagination;
    /**
     * The margins start at 0 here, while Cocoa's shared print info starts with nonzero default
     * margins.
     */
    private float topMargin, bottomMargin, leftMargin, rightMargin;
    private boolean verticallyCentered = true;

    public static NSPrintInfo sharedPrintInfo() {
        return shared;
    }

    public void setHorizontalPagination(int mode) {
        horizontalPagination = mode;
    }

    public void setTopMargin(float margin) {
        topMargin = margin;
    }

    public void setBottomMargin(float margin) {
        bottomMargin = margin;
    }

    public void setLeftMargin(float margin) {
        leftMargin = margin;
    }

    public void setRightMargin(float margin) {
        rightMargin = margin;
    }

    public void setVerticallyCentered(boolean flag) {
        verticallyCentered = flag;
    }
}
