// Stand-in for the Cocoa class NSViewAnimation: applies the end state at once.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;

public class NSViewAnimation extends NSObject {
    private NSArray animations;

    public NSViewAnimation(NSArray viewAnimations) {
        animations = viewAnimations;
    }

    public void setDuration(float duration) {
    }

    public void setFrameRate(float framesPerSecond) {
    }

    public void setAnimationBlockingMode(int mode) {
    }

    public void startAnimation() {
        for (int i = 0; i < animations.count(); i++) {
            NSDictionary animation = (NSDictionary) animations.objectAtIndex(i);
            NSView target = (NSView) animation.objectForKey("NSViewAnimationTargetKey");
            Object effect = animation.objectForKey("NSViewAnimationEffectKey");
            if ("NSViewAnimationFadeInEffect".equals(effect)) {
                target.setHidden(false);
            } else if ("NSViewAnimationFadeOutEffect".equals(effect)) {
                target.setHidden(true);
            }
            // Only the end frame is applied; a start frame, which Cocoa sets before animating, is
            // ignored.
            if (animation.objectForKey("NSViewAnimationEndFrameKey") != null) {
                target.setFrame((NSRect) animation.objectForKey("NSViewAnimationEndFrameKey"));
            }
        }
    }
}
