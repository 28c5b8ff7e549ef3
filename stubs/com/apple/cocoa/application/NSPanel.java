// Stand-in for the Cocoa class NSPanel: a utility window.
package com.apple.cocoa.application;

public class NSPanel extends NSWindow {
}
