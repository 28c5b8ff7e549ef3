// Stand-in for the Cocoa class NSMatrix: keeps its cells and the selected cell.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;

import java.util.ArrayList;

public class NSMatrix extends NSControl {
    private ArrayList cells = new ArrayList();
    private NSCell selectedCell;

    public void addRowWithCells(NSArray newCells) {
        for (int i = 0; i < newCells.count(); i++) {
            cells.add(newCells.objectAtIndex(i));
        }
    }

    public NSArray cells() {
        return new NSArray(cells.toArray());
    }

    public NSCell selectedCell() {
        return selectedCell;
    }

    // a radio matrix: the chosen cell is on, the others off
    public void selectCell(NSCell aCell) {
        for (int i = 0; i < cells.size(); i++) {
            ((NSCell) cells.get(i)).setState(cells.get(i) == aCell ? 1 : 0);
        }
        selectedCell = aCell;
    }

    public boolean selectCellWithTag(int tag) {
        for (int i = 0; i < cells.size(); i++) {
            if (((NSCell) cells.get(i)).tag() == tag) {
                selectCell((NSCell) cells.get(i));
                return true;
            }
        }
        return false;
    }
}
