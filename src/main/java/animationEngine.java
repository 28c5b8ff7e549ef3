/*
 * Wraps Cocoa's NSViewAnimation to run three kinds of view animation: fading one target in or out,
 * fading two targets against each other, and moving a target from one frame rectangle to another.
 * Each static method first builds one dictionary per target, keyed by the NSViewAnimation key
 * strings. It then wraps the dictionaries in an NSArray, sets duration and blocking mode, and
 * starts the animation at once; nothing is kept afterwards. The two fadeEffect variants differ
 * only in the blocking flag they pass to fadeEffectCore.
 */
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSViewAnimation;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRect;

public class animationEngine {
    public animationEngine() {

    }

    /**
     * Blocks the caller until the fade ends, because nonBlock false maps to blocking mode 0 in
     * fadeEffectCore.
     */
    public static void fadeEffect(NSView start, boolean in, float duration) {
        fadeEffectCore(start, in, duration, false);
    }

    public static void fadeEffectNoBlock(NSView start, boolean in, float duration) {
        fadeEffectCore(start, in, duration, true);
    }

    /**
     * A null target makes the call do nothing. The in flag only picks the effect string, so true
     * fades in and false fades out.
     */
    public static void fadeEffectCore(NSObject start, boolean in, float duration, boolean nonBlock) {
        if (start != null) {
            NSDictionary fade;
            if (in) {
                fade = new NSDictionary(new Object[] {start, "NSViewAnimationFadeInEffect"},
                    new Object[] {"NSViewAnimationTargetKey", "NSViewAnimationEffectKey"});
            } else {
                fade = new NSDictionary(new Object[] {start, "NSViewAnimationFadeOutEffect"},
                    new Object[] {"NSViewAnimationTargetKey", "NSViewAnimationEffectKey"});
            }
    
            NSViewAnimation animation = new NSViewAnimation(new NSArray(new Object[] {fade}));
            animation.setDuration(duration);
            // 1 = non-blocking, 0 = blocking
            if (nonBlock)
                animation.setAnimationBlockingMode(1);
            else
                animation.setAnimationBlockingMode(0);
    
            animation.startAnimation();
        }
    }
    
    public static void crossFadeEffect(NSObject start, NSObject end, float duration) {
        // Only start is null-checked; end goes into the second dictionary as given, and both fades
        // run in the same animation over the same duration.
        if (start != null) {
            NSDictionary fade1 = new NSDictionary(
                new Object[] {start, "NSViewAnimationFadeOutEffect"},
                new Object[] {"NSViewAnimationTargetKey", "NSViewAnimationEffectKey"});
            NSDictionary fade2 = new NSDictionary(
                new Object[] {end, "NSViewAnimationFadeInEffect"},
                new Object[] {"NSViewAnimationTargetKey", "NSViewAnimationEffectKey"});
                
            NSViewAnimation animation = new NSViewAnimation(new NSArray(new Object[] 
                {fade1, fade2}));
            animation.setDuration(duration);
            // Only this method sets a frame rate; the other methods leave it at the animation's
            // default.
            animation.setFrameRate(40);
            animation.setAnimationBlockingMode(0);
    
            animation.startAnimation();
        }
    }
    /**
     * No effect key is set, so the animation only moves or resizes the target from startSize to
     * endSize, without blocking (mode 1).
     */
    public static void scaleEffectCore(NSObject start, float duration, NSRect startSize, NSRect endSize) {
        if (start != null) {
            NSDictionary fade = new NSDictionary(
                new Object[] {
                    start, 
                    startSize,
                    endSize   
                },
                new Object[] {
                    "NSViewAnimationTargetKey", 
                    "NSViewAnimationStartFrameKey",
                    "NSViewAnimationEndFrameKey"
                }
            );
            
            NSViewAnimation animation = new NSViewAnimation(new NSArray(new Object[] {fade}));
            animation.setDuration(duration);
            animation.setAnimationBlockingMode(1);
    
            animation.startAnimation();
        }
    }
}
