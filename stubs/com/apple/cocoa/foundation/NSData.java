// Stand-in for the Cocoa class NSData: a block of bytes.
package com.apple.cocoa.foundation;

import java.io.FileOutputStream;
import java.net.URL;

public class NSData extends NSObject {
    private byte[] bytes;

    public NSData(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * The atomically flag is ignored here; Cocoa writes through a temporary file.
     */
    public boolean writeToURL(URL url, boolean atomically) {
        try {
            FileOutputStream out = new FileOutputStream(url.getPath());
            out.write(bytes);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
