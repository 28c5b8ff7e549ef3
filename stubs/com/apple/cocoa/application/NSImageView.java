// Stand-in for the Cocoa class NSImageView: keeps its image and scaling.
package com.apple.cocoa.application;

public class NSImageView extends NSControl {
    private NSImage image;
    private int imageScaling;

    public NSImage image() {
        return image;
    }

    public void setImage(NSImage anImage) {
        image = anImage;
    }

    public int imageScaling() {
        return imageScaling;
    }

    public void setImageScaling(int scaling) {
        imageScaling = scaling;
    }
}
