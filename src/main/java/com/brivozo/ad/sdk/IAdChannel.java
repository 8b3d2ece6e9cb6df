/*
 * Channel name strings for ad networks; each value is spelled the same as its constant's name.
 */
package com.brivozo.ad.sdk;

public interface IAdChannel {

    String admob = "admob";

    String mopub = "mopub";

    String facebook = "facebook";

    String mobvista = "mobvista";

    String alta = "alta";

    String fyber = "fyber";

    String ironsource = "ironsource";

    String ms = "ms";
}
