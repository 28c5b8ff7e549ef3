// Stand-in for the Cocoa class NSSlider: a control with a float value.
package com.apple.cocoa.application;

public class NSSlider extends NSControl {
}
