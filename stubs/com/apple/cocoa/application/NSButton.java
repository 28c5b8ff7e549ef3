// Stand-in for the Cocoa class NSButton: keeps state, title and images.
package com.apple.cocoa.application;

public class NSButton extends NSControl {
    private int state;
    private String title = "";
    private NSImage image, alternateImage;

    public int state() {
        return state;
    }

    public void setState(int value) {
        state = value;
    }

    /**
     * Flips only between 0 and 1 here. Cocoa's version also steps through the mixed state when the
     * button allows it.
     */
    public void setNextState() {
        state = state == 0 ? 1 : 0;
    }

    public String title() {
        return title;
    }

    public void setTitle(String aString) {
        title = aString;
    }

    public NSImage image() {
        return image;
    }

    public void setImage(NSImage anImage) {
        image = anImage;
    }

    public NSImage alternateImage() {
        return alternateImage;
    }

    public void setAlternateImage(NSImage anImage) {
        alternateImage = anImage;
    }
}
