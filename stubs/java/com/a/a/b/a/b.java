// Stand-in for the image loader's failure reason, under the name this app uses; wraps
// universal-image-loader's FailReason.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {
    public final FailReason reason;

    public b(FailReason reason) {
        this.reason = reason;
    }
}
