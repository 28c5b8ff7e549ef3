// Stand-in for the Cocoa class NSPopUpButton: keeps its menu items and the selected one.
package com.apple.cocoa.application;

public class NSPopUpButton extends NSButton {
    private NSMenu menu = new NSMenu();
    // -2: nothing chosen yet, so the first item shows; -1: none selected
    private int selected = -2;

    public NSMenu menu() {
        return menu;
    }

    public void addItem(String title) {
        menu.addItem(new NSMenuItem(title, null, ""));
    }

    public void removeAllItems() {
        menu.items.clear();
        selected = -2;
    }

    public int numberOfItems() {
        return menu.items.size();
    }

    /**
     * An index out of range gives null here, where Cocoa raises a range exception.
     */
    public NSMenuItem itemAtIndex(int index) {
        return (index > -1 && index < numberOfItems()) ? (NSMenuItem) menu.items.get(index) : null;
    }

    public int indexOfItemWithTitle(String title) {
        for (int i = 0; i < numberOfItems(); i++) {
            if (itemAtIndex(i).title().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    public NSMenuItem itemWithTitle(String title) {
        return itemAtIndex(indexOfItemWithTitle(title));
    }

    public int indexOfSelectedItem() {
        // Item 0 is selected lazily on the first query, where Cocoa selects the first item as soon
        // as it is added.
        if (selected == -2 && numberOfItems() > 0) {
            selectItemAtIndex(0);
        }
        return (selected > -1 && selected < numberOfItems()) ? selected : -1;
    }

    public NSMenuItem selectedItem() {
        return itemAtIndex(indexOfSelectedItem());
    }

    public String titleOfSelectedItem() {
        return selectedItem() == null ? null : selectedItem().title();
    }

    public void selectItemAtIndex(int index) {
        if (itemAtIndex(selected) != null) {
            itemAtIndex(selected).setState(0);
        }
        selected = index;
        if (itemAtIndex(index) != null) {
            itemAtIndex(index).setState(1);
        }
    }

    public void selectItemWithTitle(String title) {
        if (indexOfItemWithTitle(title) != -1) {
            selectItemAtIndex(indexOfItemWithTitle(title));
        }
    }
}
