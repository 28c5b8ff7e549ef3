// Stand-in for the Cocoa class NSImage: an image file of the bundle or at a URL, kept as bytes.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSObject;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

public class NSImage extends NSObject {
    private String name;
    private byte[] bytes;

    private NSImage(String name, File file) throws Exception {
        this.name = name;
        bytes = Files.readAllBytes(file.toPath());
    }

    public NSImage(URL url) throws Exception {
        this(url.getPath(), new File(url.getPath()));
    }

    // null when the bundle holds no image of that name
    public static NSImage imageNamed(String name) {
        String path = NSBundle.mainBundle().pathForResource(name, "png");
        try {
            return path == null ? null : new NSImage(name, new File(path));
        } catch (Exception e) {
            return null;
        }
    }

    public String name() {
        return name;
    }

    /**
     * Gives the file's own bytes, not TIFF data as Cocoa does.
     */
    public NSData TIFFRepresentation() {
        return new NSData(bytes);
    }
}
