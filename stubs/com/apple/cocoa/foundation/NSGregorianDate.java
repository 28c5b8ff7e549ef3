// Stand-in for the Cocoa class NSGregorianDate: a point in time, now when made.
package com.apple.cocoa.foundation;

import java.util.Date;

public class NSGregorianDate extends NSObject {
    Date date = new Date();
}
