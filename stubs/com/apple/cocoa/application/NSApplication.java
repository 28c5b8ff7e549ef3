// Stand-in for the Cocoa class NSApplication: the host's part at launch. It loads the main nib named in
// Info.plist, sends applicationWillFinishLaunching, waits until the dictionary is loaded (the search field
// is enabled), prints the main window's title and the active dictionary's entry count, then quits through
// applicationShouldTerminate.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;

import java.util.ArrayList;

public class NSApplication extends NSObject {
    public static final int TerminateNow = 1;
    private static NSApplication shared = new NSApplication();

    public static NSApplication sharedApplication() {
        return shared;
    }

    public static void main(String[] args) throws Exception {
        String nibName = (String) NSBundle.mainBundle().infoDictionary().objectForKey("NSMainNibFile");
        Object delegate = Class.forName(nibName).getMethod("load").invoke(null);
        delegate.getClass().getMethod("applicationWillFinishLaunching", NSNotification.class)
                .invoke(delegate, new NSNotification("NSApplicationWillFinishLaunchingNotification", shared));
        NSControl search = (NSControl) field(delegate, "realSearch");
        for (int i = 0; i < 600 && !search.isEnabled(); i++) {
            Thread.sleep(100);
        }
        Object engine = field(delegate, "tempy");
        ArrayList store = (ArrayList) engine.getClass().getField("store").get(engine);
        System.out.println(((NSWindow) field(delegate, "mainWindow")).title());
        System.out.println((store == null ? 0 : store.size()) + " dictionary entries");
        delegate.getClass().getMethod("applicationShouldTerminate", NSApplication.class).invoke(delegate, shared);
        // Exits after one pass, where Cocoa's application keeps running its event loop until
        // terminated.
        System.exit(0);
    }

    private static Object field(Object owner, String name) throws Exception {
        return owner.getClass().getField(name).get(owner);
    }
}
