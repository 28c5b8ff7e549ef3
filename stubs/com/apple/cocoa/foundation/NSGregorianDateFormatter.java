// Stand-in for the Cocoa class NSGregorianDateFormatter: turns its %Y %m %d %B %I %M %p patterns into java.text ones.
package com.apple.cocoa.foundation;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NSGregorianDateFormatter extends NSObject {
    private SimpleDateFormat format;

    public NSGregorianDateFormatter(String pattern, boolean allowNaturalLanguage) {
        // Other letters become SimpleDateFormat fields, unlike Cocoa, which prints them literally.
        String javaPattern = pattern.replace("%Y", "yyyy").replace("%m", "MM").replace("%d", "dd")
                .replace("%B", "MMMM").replace("%I", "hh").replace("%M", "mm").replace("%p", "a");
        format = new SimpleDateFormat(javaPattern, Locale.US);
    }

    public String stringForObjectValue(Object value) {
        return format.format(((NSGregorianDate) value).date);
    }
}
