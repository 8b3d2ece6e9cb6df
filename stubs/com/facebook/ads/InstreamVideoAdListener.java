// Stand-in for the Facebook Audience Network SDK's InstreamVideoAdListener: in-stream video callbacks.
package com.facebook.ads;

public interface InstreamVideoAdListener extends AdListener {

    void onAdVideoComplete(Ad ad);
}
