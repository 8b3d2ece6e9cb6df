// Stand-in for the Facebook Audience Network SDK's AdChoicesView: an empty view for the AdChoices mark.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
