// Stand-in for the Cocoa class NSBundle: the main bundle is the Resources folder on the class path.
package com.apple.cocoa.foundation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NSBundle extends NSObject {
    private static NSBundle main;
    private File folder;

    private NSBundle(File folder) {
        this.folder = folder;
    }

    public static NSBundle mainBundle() {
        if (main == null) {
            try {
                main = new NSBundle(new File(NSBundle.class.getResource("/Info.plist").toURI()).getParentFile());
            } catch (Exception e) {
                main = new NSBundle(new File("."));
            }
        }
        return main;
    }

    /**
     * Looks only in the folder itself, while Cocoa also searches localized .lproj subfolders.
     */
    public String pathForResource(String name, String extension) {
        String fileName = (extension == null || extension.length() == 0) ? name : name + "." + extension;
        File resource = new File(folder, fileName);
        return resource.isFile() ? resource.getAbsolutePath() : null;
    }

    // reads the <key>/<string> pairs of Info.plist
    public NSDictionary infoDictionary() {
        // Values that are not plain strings, such as numbers or arrays, are left out, unlike in
        // Cocoa.
        ArrayList keys = new ArrayList();
        ArrayList values = new ArrayList();
        try {
            String plist = new String(Files.readAllBytes(new File(folder, "Info.plist").toPath()), "UTF-8");
            Matcher pair = Pattern.compile("<key>(.*?)</key>\\s*<string>(.*?)</string>").matcher(plist);
            while (pair.find()) {
                keys.add(pair.group(1));
                values.add(pair.group(2));
            }
        } catch (Exception e) {
        }
        return new NSDictionary(values.toArray(), keys.toArray());
    }
}
