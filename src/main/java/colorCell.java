/*
 * A table cell that draws no text and instead fills a slightly enlarged rectangle with a colour
 * chosen by matching its string value against a fixed set of tags.
 */
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

public class colorCell extends NSCell {
    public colorCell() {
        super();
    }
    
    public void drawInteriorWithFrameInView(NSRect inRec, NSView inView) {
        NSPoint sPoint = inRec.origin();
        // The fill starts 5 points back on each axis and grows by 9 in each dimension, so it
        // spills past the cell frame. For a 100x20 cell at (10,10) it covers (5,5) with width 109
        // and height 29.
        NSRect plusPad = new NSRect(sPoint.x() - 5, sPoint.y() -5, inRec.width() + 9, inRec.height() + 9);
        NSRect[] set = new NSRect[1];
        set[0] = plusPad;
        
        //Decides the color based on the stringValue for that cell
        if (stringValue().equals("verb")) {
            NSColor.colorWithDeviceRGB(0.55199134f, 0.878733f, 0.23155136f, 1).setFill();
        } else if (stringValue().equals("noun")) {
            NSColor.colorWithDeviceRGB(0.5f, 0.5f, 0.5f, 1).setFill();
        } else if (stringValue().equals("kanji")) {
            NSColor.colorWithDeviceRGB(0.32f, 0.1f, 0.8f, 1).setFill();
        } else if (stringValue().equals("adj")) {
            // adj and adv share the same colour, so they cannot be told apart in the table.
            NSColor.colorWithDeviceRGB(0.34925646f, 0.61477685f, 0.6791855f, 1).setFill();
        } else if (stringValue().equals("adv")) {
            NSColor.colorWithDeviceRGB(0.34925646f, 0.61477685f, 0.6791855f, 1).setFill();
        } else if (stringValue().equals("name")) {
            NSColor.colorWithDeviceRGB(0, 0, 0, 1).setFill();
        } else {
            // Any value not listed above, including an empty string, falls through to white and
            // prints a console line on every redraw.
            NSColor.whiteColor().setFill();
            System.out.println("defaulting to white");
        }
        
        NSGraphics.fillRectList(set);
    }
}
