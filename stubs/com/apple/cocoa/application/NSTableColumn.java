// Stand-in for the Cocoa class NSTableColumn: keeps identifier, width, header and data cell.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;

public class NSTableColumn extends NSObject {
    public static final int UserResizingMask = 2;
    private Object identifier;
    private float width = 100.0F;
    /**
     * A plain NSCell, where Cocoa's columns use an NSTableHeaderCell.
     */
    private NSCell headerCell = new NSCell();
    private NSCell dataCell = new NSCell();
    private int resizingMask;
    private boolean editable = true;

    public Object identifier() {
        return identifier;
    }

    public void setIdentifier(Object anObject) {
        identifier = anObject;
    }

    public float width() {
        return width;
    }

    public void setWidth(float newWidth) {
        width = newWidth;
    }

    public NSCell headerCell() {
        return headerCell;
    }

    public void setDataCell(NSCell aCell) {
        dataCell = aCell;
    }

    public NSCell dataCellForRow(int row) {
        return dataCell;
    }

    public void setResizingMask(int mask) {
        resizingMask = mask;
    }

    public void setEditable(boolean flag) {
        editable = flag;
    }
}
