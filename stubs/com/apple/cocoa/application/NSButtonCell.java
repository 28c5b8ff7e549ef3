// Stand-in for the Cocoa class NSButtonCell: a cell of a matrix of buttons.
package com.apple.cocoa.application;

public class NSButtonCell extends NSCell {
}
