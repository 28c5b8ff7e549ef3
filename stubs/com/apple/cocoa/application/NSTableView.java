// Stand-in for the Cocoa class NSTableView: keeps columns, data source, delegate and selection, and tells the delegate
// when the selection changes; nothing is drawn.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSIndexSet;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;

import java.util.ArrayList;

public class NSTableView extends NSControl {
    private String autosaveName = "";
    private ArrayList columns = new ArrayList();
    private Object dataSource, delegate;
    private NSIndexSet selection = new NSIndexSet();
    private NSSize intercellSpacing = new NSSize(3.0F, 2.0F);
    private NSSelector doubleAction;
    private int dropRow = -1, dropOperation;

    public String autosaveName() {
        return autosaveName;
    }

    public void setAutosaveName(String name) {
        autosaveName = name;
    }

    public NSArray tableColumns() {
        return new NSArray(columns.toArray());
    }

    public int numberOfColumns() {
        return columns.size();
    }

    public void addTableColumn(NSTableColumn aColumn) {
        columns.add(aColumn);
    }

    public void removeTableColumn(NSTableColumn aColumn) {
        columns.remove(aColumn);
    }

    /**
     * Sends the delegate no column-moved message, which Cocoa does.
     */
    public void moveColumnToColumn(int column, int newIndex) {
        Object moved = columns.remove(column);
        columns.add(Math.min(newIndex, columns.size()), moved);
    }

    public int columnWithIdentifier(Object identifier) {
        for (int i = 0; i < columns.size(); i++) {
            if (identifier.equals(((NSTableColumn) columns.get(i)).identifier())) {
                return i;
            }
        }
        return -1;
    }

    public NSTableColumn tableColumnWithIdentifier(Object identifier) {
        int index = columnWithIdentifier(identifier);
        return index == -1 ? null : (NSTableColumn) columns.get(index);
    }

    public void setDataSource(Object anObject) {
        dataSource = anObject;
    }

    public void setDelegate(Object anObject) {
        delegate = anObject;
    }

    /**
     * Does nothing: the data source is never asked for rows or values, unlike Cocoa, which queries
     * it to redisplay the table.
     */
    public void reloadData() {
    }

    public void noteHeightOfRowsWithIndexesChanged(NSIndexSet indexes) {
    }

    public void scrollRowToVisible(int row) {
    }

    public void setNeedsDisplay() {
    }

    /**
     * Answers the lowest selected index, whereas Cocoa answers the row most recently selected or
     * added to the selection.
     */
    public int selectedRow() {
        return selection.count() == 0 ? -1 : selection.firstIndex();
    }

    public NSIndexSet selectedRowIndexes() {
        return selection;
    }

    public void selectRowIndexes(NSIndexSet indexes, boolean extend) {
        NSIndexSet newSelection = new NSIndexSet();
        if (extend) {
            newSelection.addIndexes(selection);
        }
        newSelection.addIndexes(indexes);
        select(newSelection);
    }

    public void deselectAll(Object sender) {
        select(new NSIndexSet());
    }

    //tells the delegate when the selection changes, as Cocoa does
    private void select(NSIndexSet newSelection) {
        boolean changed = !newSelection.isEqualToIndexSet(selection);
        selection = newSelection;
        if (changed && delegate != null) {
            try {
                new NSSelector("tableViewSelectionDidChange", new Class[]{NSNotification.class})
                        .invoke(delegate, new Object[]{new NSNotification("NSTableViewSelectionDidChangeNotification", this)});
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public NSSize intercellSpacing() {
        return intercellSpacing;
    }

    public void setIntercellSpacing(NSSize aSize) {
        intercellSpacing = aSize;
    }

    public void setDoubleAction(NSSelector aSelector) {
        doubleAction = aSelector;
    }

    public void setDropRowAndDropOperation(int row, int operation) {
        dropRow = row;
        dropOperation = operation;
    }
}
