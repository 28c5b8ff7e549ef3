// Stand-in for the Cocoa class NSControl: keeps its values, tag, font and enabled state in its cell.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSAttributedString;

public class NSControl extends NSView {
    private NSCell cell = new NSCell();
    private NSAttributedString attributedStringValue;

    public NSCell cell() {
        return cell;
    }

    public void setCell(NSCell aCell) {
        cell = aCell;
    }

    public String stringValue() {
        return cell.stringValue();
    }

    public void setStringValue(String aString) {
        cell.setStringValue(aString);
        attributedStringValue = null;
    }

    public float floatValue() {
        try {
            return Float.parseFloat(stringValue());
        } catch (Exception e) {
            return 0.0F;
        }
    }

    public void setFloatValue(float value) {
        setStringValue("" + value);
    }

    public NSAttributedString attributedStringValue() {
        return attributedStringValue == null ? new NSAttributedString(stringValue()) : attributedStringValue;
    }

    public void setAttributedStringValue(NSAttributedString value) {
        setStringValue(value.string());
        attributedStringValue = value;
    }

    public int tag() {
        return cell.tag();
    }

    public void setTag(int value) {
        cell.setTag(value);
    }

    public boolean isEnabled() {
        return cell.isEnabled();
    }

    public void setEnabled(boolean flag) {
        cell.setEnabled(flag);
    }

    public NSFont font() {
        return cell.font();
    }

    public void setFont(NSFont aFont) {
        cell.setFont(aFont);
    }

    /**
     * Empty in this stub, whereas Cocoa's text fields select their whole text here.
     */
    public void selectText(Object sender) {
    }
}
