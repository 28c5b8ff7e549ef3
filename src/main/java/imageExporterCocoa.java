/*
 * Runs on its own thread to render a list of vocabulary entries as PDF flash cards, two files per
 * entry, using text fields and a canvas view owned by the kanjiEngine6 controller. The constructor
 * copies card size, output path and colours from settingsIO. run calls makeImageSet, which drives
 * the controller's progress widgets, prepares the canvas and folder, and calls saveImage for each
 * entry. saveImage fills the fields, shrinking fonts to fit in textSetter and padding the text
 * from the top in textField_DynamicWidthPopulate, then writes the canvas as PDF. Each font size
 * produced is added to the controller's shared fontCollection list.
 */
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSMutableParagraphStyle;
import com.apple.cocoa.application.NSScreen;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSMutableAttributedString;
import com.apple.cocoa.foundation.NSRange;
import com.apple.cocoa.foundation.NSRect;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class imageExporterCocoa extends Thread {
    /**
     * wordSet holds String[] entries; saveImage reads indices 0, 1 and 3.
     */
    ArrayList wordSet, fontCollection;
    kanjiEngine6 controllerRef;
    NSColor bgColor, fontColor;
    settingsIO settingsStorage;
    String targetFolder, fileName, fcPath;
    NSFont font, subFont;
    boolean useRomaji;
    float fcWidth, fcHeight;
    
    /**
     * entryCounter is the number of entries and imgCounter the number of PDFs actually written;
     * makeImageSet expects imgCounter to reach twice entryCounter.
     */
    int entryCounter = 0;
    int imgCounter = 0;
    //------Public Methods-----------------------------------------------------
    public imageExporterCocoa() {
    }
    
    public imageExporterCocoa(ArrayList inSet, kanjiEngine6 upRef, settingsIO settingsIn) {
        controllerRef = upRef;
        settingsStorage = settingsIn;
        
        fcHeight = settingsStorage.fcHeight;
        fcWidth = settingsStorage.fcWidth;
        // A zero width or height in the settings falls back to the full frame size of the main
        // screen.
        if (fcHeight == 0 || fcWidth == 0) {
            NSScreen mainMonitor = NSScreen.mainScreen();
            NSRect mainRes = mainMonitor.frame();
            fcHeight = mainRes.height();
            fcWidth = mainRes.width();
        }
        
        wordSet = inSet;
        fcPath = settingsStorage.fcPath; 
        // If either settings colour array is missing or too short, the exception path falls back
        // to white text on black.
        try {
            bgColor = NSColor.colorWithDeviceRGB(settingsStorage.bgC[0], settingsStorage.bgC[1], settingsStorage.bgC[2],
                settingsStorage.bgC[3]);
            fontColor = NSColor.colorWithDeviceRGB(settingsStorage.fontC[0], settingsStorage.fontC[1], settingsStorage.fontC[2],
                settingsStorage.fontC[3]);        
        } catch (Exception e) {
            bgColor = NSColor.blackColor();
            fontColor = NSColor.whiteColor();
        }

    }
    
    public void run() {
        makeImageSet();
    }
    
    /**
     * Returns true only when every entry produced both of its images. A null or empty list returns
     * false without touching the start button or the tabs.
     */
    public boolean makeImageSet() {
        if (wordSet != null && wordSet.size() != 0) {
            controllerRef.exp_tabHider.selectFirstTabViewItem(null);
            controllerRef.exp_startButton.setEnabled(false);        
            fontCollection = controllerRef.fontCollection;
            entryCounter = wordSet.size();        
            controllerRef.exp_progIndi.setMaxValue(0.0 + entryCounter);
            
            int position = 0;
            // Only a starting value; each saveImage pass replaces it with a name from existCheck.
            fileName = "img0" + ".pdf";
            try {
                setupCanvas();
                createDestFolder();
                // position is incremented inside the get, so the status text earlier in the loop
                // shows a count that starts at 1, e.g. "3 of 10" before the third entry is saved.
                while (position < wordSet.size()) {
                    controllerRef.exp_statusTextSub.setStringValue("Creating flash card pair " + (position + 1) + " of " + entryCounter);
                    String[] entry = (String[]) wordSet.get(position++);
                    saveImage(entry);
                    controllerRef.exp_progIndi.incrementBy(1);
                }
                // saveImage swallows its own write failures, so the shortfall is caught here. With
                // 10 entries and 17 files written, the message reads "3 images could not be
                // written".
                if (imgCounter < entryCounter * 2)
                    throw new Exception((entryCounter * 2 - imgCounter) + " images could not be written");
                controllerRef.exp_postInfo.setStringValue("Finished, images created");
                resetInterface(true);
            } catch (Exception e) {
                System.out.println("Unable to create the flash card images: " + e.toString());
                controllerRef.exp_postInfo.setStringValue("Unable to create the images");
                resetInterface(false);
                return false;
            }
            
            return true;
        } else {
            System.out.println("No vocabulary entries to create images for.");
            controllerRef.exp_progIndi.setDoubleValue(0.0);
            controllerRef.exp_progIndi.stopAnimation(controllerRef.exp_progIndi);
            return false;
        }
    }    
    
    //-----Private Methods---------------------------------------------------------
    
    private void setupCanvas() {
        font = NSFont.fontWithNameAndSize("Kai", 160);
        subFont = NSFont.fontWithNameAndSize("Kai", 70);
        clearFields();
        resetFonts();
        controllerRef.fcField1.setTextColor(fontColor);
        controllerRef.fcField1.setBackgroundColor(bgColor);
        controllerRef.fcField2.setTextColor(fontColor);
        controllerRef.fcField2.setBackgroundColor(bgColor);
        controllerRef.fcField3.setTextColor(fontColor);
        controllerRef.fcField3.setBackgroundColor(bgColor);
        
        NSRect size = new NSRect(0, 0, fcWidth, fcHeight);
        controllerRef.fcCanvas.setFrame(size);
    }
    
    private void clearFields() {
        controllerRef.fcField1.setStringValue("");
        controllerRef.fcField2.setStringValue("");
        controllerRef.fcField3.setStringValue("");
    }
    
    private void resetFonts() {
        controllerRef.fcField1.setFont(font);
        controllerRef.fcField2.setFont(subFont);
        controllerRef.fcField3.setFont(subFont);
    }
    
    /**
     * Re-enables the start button, clears the status text and progress bar, and switches to the
     * last tab, undoing the setup makeImageSet did before exporting.
     */
    private void resetInterface(boolean complete) {
        controllerRef.exp_startButton.setEnabled(true);
        controllerRef.exp_statusTextSub.setStringValue(" ");
        controllerRef.exp_progIndi.stopAnimation(controllerRef.exp_progIndi);
        controllerRef.exp_progIndi.setDoubleValue(0.0);
        controllerRef.exp_tabHider.selectLastTabViewItem(null);
    }
    
    /**
     * mkdir creates only the last path component. If creation fails, the failure shows up later as
     * writes that are not counted in imgCounter.
     */
    private void createDestFolder() {
        targetFolder = fcPath;
        File storageLocation = new File( targetFolder);
        
        if (!storageLocation.isDirectory())
            storageLocation.mkdir();
    }
    
    /**
     * Each entry yields two PDFs from the same canvas: pass 0 shows only field 1, and pass 1 adds
     * fields 2 and 3. clearFields runs first so that text from the previous entry cannot leak into
     * pass 0.
     */
    private void saveImage(String[] entry) {
        clearFields();
        resetFonts();
        
        // '<' is turned into a line break before the text is passed to conjugator.firstDef.
        String jText = entry[0].trim().replace("<", "\n");
        jText = conjugator.firstDef(jText);
        String rText = entry[1].trim().replace("<", "\n");
        rText = conjugator.firstDef(rText);
        String eText = entry[3].trim();
        
        // Field 1 gets the entry[1] text when the entry[0] text is blank or romaji is enabled, and
        // the entry[0] text otherwise.
        if (jText.trim().equals("") || jText.length() == 0 || settingsStorage.useRomaji == true)
            textSetter(controllerRef.fcField1, rText);
        else
            textSetter(controllerRef.fcField1, jText);
            
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                // With romaji on, field 2 shows the romaji conversion. With it off, field 2 gets
                // the entry[1] text only when the entry[0] text is non-empty; otherwise field 1
                // already shows that text.
                if (settingsStorage.useRomaji)
                    textSetter(controllerRef.fcField2, romajiConv.stringToRomaji(rText));
                else
                    if (jText != null && jText.length() > 0)
                        textSetter(controllerRef.fcField2, rText);
                textSetter(controllerRef.fcField3, eText);
            }
                
            try {
                // The name is "img" plus the entry[1] text plus the pass index, e.g. "imgneko0".
                // It goes through existCheck, so an existing file of that name is not reused.
                fileName = existCheck("img" + rText + i) + ".pdf";            
                // Captures the whole canvas frame, whose size was set in setupCanvas.
                NSData dataForImage = controllerRef.fcCanvas.dataWithPDFInsideRect(controllerRef.fcCanvas.frame());
                try {
                    URL fileLoc = new URL("file://" + targetFolder + "/" + fileName);
                    // Only a successful write counts toward imgCounter; a failure is printed and
                    // the loop moves on to the next pass.
                    if (dataForImage.writeToURL(fileLoc, true))
                        imgCounter++;
                } catch (Exception e) {
                    System.out.println("Invalid URL suggested for help documentation");
                }
            } catch (Exception e) {
                System.out.println("There be trouble in the rigging! Unable to create the image file.");
            }
        }
    }
    
    /**
     * Strips '/' so the name cannot add a path level, then appends '2' until no such file exists.
     * If img0.pdf and img02.pdf exist, "img0" becomes "img022".
     */
    private String existCheck(String desiredName) {
        String newName = desiredName.replace("/", "");
        File existCheck = new File(targetFolder + "/" + newName + ".pdf");
        while (existCheck.exists()) {
            newName = newName + "2";
            existCheck = new File(targetFolder + "/" + newName + ".pdf");
        }
        return newName;
    }
    
    /**
     * Measures the text in the target's current font, wrapped at the card width. If it is taller
     * than the field, the font size is divided by (text height + 140) / field height. E.g. a
     * 160-point font with 300-high text in a 200-high field gives 160 / 2.2 ≈ 72.7 points.
     */
    private void textSetter(NSTextField target, String iText) {
        NSCell dummyCell = new NSCell();
        dummyCell.setStringValue(iText);
        dummyCell.setFont(target.font());
        
        NSRect bounds = new NSRect(0, 0, fcWidth, 1000);
        float sHeight = dummyCell.cellSizeForBounds(bounds).height();
        float frameHeight = target.frame().height();
        float minBuffer = 140;     //Used to make sure each word has sensible padding 
        
        if (sHeight > frameHeight) {
            float overFlow = (sHeight + minBuffer) / frameHeight;
            float newFontSize = target.font().pointSize() / overFlow;
            NSFont specFont = NSFont.fontWithNameAndSize("Kai", newFontSize);
            target.setFont(specFont);
            //Logs the new font size used if it is not already in the enclosing ArrayList
            if (!fontCollection.contains(specFont))
                fontCollection.add(specFont);
        }
        // Runs after any shrink because it measures with target.font(), which may now be the
        // reduced font.
        textField_DynamicWidthPopulate(target, iText);
    }
    
    //Pads the top of the text with a newline sized to fill the spare frame height
    private void textField_DynamicWidthPopulate(NSTextField target, String iText) {
        // Measures the text in 10000x10000 bounds, so wrapping barely adds height. If the gap to
        // the frame height is 5 points or less, the plain string is set unchanged.
        String buffer = new String(iText);
        NSCell dummyCell;
        float fHeight, sHeight;
        
        fHeight = target.frame().height();   //Frame height
            
        dummyCell = new NSCell();
        dummyCell.setStringValue(buffer);
        dummyCell.setFont(target.font());
        NSRect bounds = new NSRect(0, 0, 10000, 10000);
        dummyCell.setFont(target.font());
        sHeight = dummyCell.cellSizeForBounds(bounds).height();
            
        // Otherwise a leading newline is added and sized so that its line height fills the gap
        // between frame and text height, pushing the text down.
        if (fHeight - sHeight > 5) {
            //Define paragraph style
            NSMutableParagraphStyle parStyle = new NSMutableParagraphStyle();
            // This style is applied to the whole string below, including the padding line.
            parStyle.setAlignment(2);
            
            //Adding extra padding characters to make sure we can set these to the smallest size
            buffer = "\n" + buffer;
            NSMutableAttributedString parAdjusted = new NSMutableAttributedString(buffer);
            
            //Starts from a font of size 1000
            NSFont defaultFont;
            if (settingsStorage.fontFamily.equals("Default"))
                defaultFont = NSFont.userFontOfSize(1000);
            else
                defaultFont = NSFont.fontWithNameAndSize(settingsStorage.fontFamily, 1000);
            
            //Logs the new font size used if it is not already in the enclosing ArrayList
            if (!fontCollection.contains(target.font()))
                fontCollection.add(target.font());
            
            dummyCell = new NSCell();
            dummyCell.setStringValue("\n");
            dummyCell.setFont(defaultFont);
            // The height of one newline at 1000 points is the reference that fontFinder scales
            // down.
            float initialPadHeight = dummyCell.cellSizeForBounds(bounds).height();
                
            // E.g. a 400-high field with 150-high text leaves a gap of 250. If the 1000-point
            // newline measures 1200, fontFinder returns a font of 1000 / 4.8 ≈ 208 points.
            NSFont mini = fontFinder(fHeight - sHeight, 0, initialPadHeight, defaultFont);
            
            if (!fontCollection.contains(mini))
                fontCollection.add(mini);
            
            // Only character 0, the added newline, receives the computed padding font.
            NSRange topPaddingLength = new NSRange(0, 1);
            parAdjusted.addAttributeInRange("NSFont", 
                mini, topPaddingLength);
                
            NSRange fullLength = new NSRange(0, buffer.length());                    
            parAdjusted.addAttributeInRange("NSParagraphStyle", 
                parStyle, fullLength);            
            
            target.setAttributedStringValue(parAdjusted);
            
        } else {
            target.setStringValue(buffer);
        }
    }
    
    /**
     * When the text plus padding would overflow the shell, the font size is scaled by
     * shellDimension / (textDimension + padding); otherwise currentFont is returned unchanged.
     * textField_DynamicWidthPopulate calls it only when the gap exceeds 5, so shellDimension is
     * positive there.
     */
    private NSFont fontFinder(float shellDimension, float padding, float textDimension, NSFont currentFont) {
        NSFont specFont;
        if (textDimension + padding > shellDimension) {
            float overFlow = (textDimension + padding) / shellDimension;
            float newFontSize = currentFont.pointSize() / overFlow; 
            
            if (settingsStorage.fontFamily.equals("Default"))
                specFont = NSFont.userFontOfSize(newFontSize);
            else
                specFont = NSFont.fontWithNameAndSize(settingsStorage.fontFamily, newFontSize);
            
            return specFont;
        } else {
            return currentFont;
        }
    }
}
