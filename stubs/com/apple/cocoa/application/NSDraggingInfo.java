// Stand-in for the Cocoa interface NSDraggingInfo: what the window server hands a drop target.
package com.apple.cocoa.application;

public interface NSDraggingInfo {
    Object draggingSource();

    NSPasteboard draggingPasteboard();
}
