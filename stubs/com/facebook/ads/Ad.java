// Stand-in for the Facebook Audience Network SDK's Ad: the common interface of all ads.
package com.facebook.ads;

public interface Ad {

    boolean isAdInvalidated();
}
