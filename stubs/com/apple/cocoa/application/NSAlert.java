// Stand-in for the Cocoa class NSAlert: answers with the button the driving code set for the next answer, else the first (1000).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;

import java.util.ArrayList;

public class NSAlert extends NSObject {
    public static final int InformationalAlertStyle = 1;
    // the answer the next alert gives (1000 the first button, 1001 the second, ...); 0 is unset
    public static int nextAnswer;
    // the last alert shown
    public static NSAlert lastAlert;
    private String messageText = "";
    private String informativeText = "";
    private int alertStyle;
    private ArrayList buttons = new ArrayList();

    public String messageText() {
        return messageText;
    }

    public void setMessageText(String text) {
        messageText = text;
    }

    public String informativeText() {
        return informativeText;
    }

    public void setInformativeText(String text) {
        informativeText = text;
    }

    public void setAlertStyle(int style) {
        alertStyle = style;
    }

    public void addButtonWithTitle(String title) {
        buttons.add(title);
    }

    /**
     * Returns at once without showing anything, unlike Cocoa, which waits for a click. A preset
     * answer serves one alert only.
     */
    public int runModal() {
        lastAlert = this;
        int answer = nextAnswer == 0 ? 1000 : nextAnswer;
        nextAnswer = 0;
        return answer;
    }

    // the sheet ends at once: the delegate's selector gets the alert, the answer and the context
    public void beginSheet(NSWindow window, Object delegate, NSSelector didEndSelector, Object contextInfo) {
        int answer = runModal();
        try {
            didEndSelector.invoke(delegate, new Object[]{this, new Integer(answer), contextInfo});
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
