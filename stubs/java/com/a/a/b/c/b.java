// Stand-in for the image loader's rounded-corner displayer, under the name this app uses; it is
// universal-image-loader's RoundedBitmapDisplayer.
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b extends RoundedBitmapDisplayer {
    public b(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
