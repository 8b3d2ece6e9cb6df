/*
 * String slot identifiers grouped by ad site, each constant named after a site and a channel, e.g.
 * revive_admob. The three _bottom entries add a second admob slot for the launch, playing and
 * banner sites. The fyber entries for the revive, unlock and energy sites hold values equal to
 * their own constant names, and fyber_publisher is named as a publisher identifier for that
 * channel rather than as a slot.
 */
package com.brivozo.ad.sdk;

public interface ISlots {
    String outapp_ms = "YOUR_MS_OUTAPP_SLOT_ID";
    String outapp_mobikok = "YOUR_MOBIKOK_OUTAPP_SLOT_ID";
    String outapp_mopub = "YOUR_MOPUB_OUTAPP_SLOT_ID";
    String launch_admob = "YOUR_ADMOB_LAUNCH_SLOT_ID";
    String launch_fb = "YOUR_FB_LAUNCH_SLOT_ID";

    String playing_admob = "YOUR_ADMOB_PLAYING_SLOT_ID";
    String playing_fb = "YOUR_FB_PLAYING_SLOT_ID";

    String revive_admob = "YOUR_ADMOB_REVIVE_SLOT_ID";
    String revive_fb = "YOUR_FB_REVIVE_SLOT_ID";
    String revive_fyber = "revive_fyber";

    String unlockweapon_admob = "YOUR_ADMOB_UNLOCKWEAPON_SLOT_ID";
    String unlockweapon_fb = "YOUR_FB_UNLOCKWEAPON_SLOT_ID";
    String unlockweapon_fyber = "unlockweapon_fyber";

    String unlockskin_admob = "YOUR_ADMOB_UNLOCKSKIN_SLOT_ID";
    String unlockskin_fb = "YOUR_FB_UNLOCKSKIN_SLOT_ID";
    String unlockskin_fyber = "unlockskin_fyber";

    String earnenergy_admob = "YOUR_ADMOB_EARNENERGY_SLOT_ID";
    String earnenergy_fb = "YOUR_FB_EARNENERGY_SLOT_ID";
    String earnenergy_fyber = "earnenergy_fyber";

    String doubleenergy_admob = "YOUR_ADMOB_DOUBLEENERGY_SLOT_ID";
    String doubleenergy_fb = "YOUR_FB_DOUBLEENERGY_SLOT_ID";
    String doubleenergy_fyber = "doubleenergy_fyber";

    String banner_admob = "YOUR_ADMOB_BANNER_SLOT_ID";
    String banner_fb = "YOUR_FB_BANNER_SLOT_ID";
    String launch_admob_bottom = "YOUR_ADMOB_LAUNCH_BOTTOM_SLOT_ID";
    String playing_admob_bottom = "YOUR_ADMOB_PLAYING_BOTTOM_SLOT_ID";
    String banner_admob_bottom = "YOUR_ADMOB_BANNER_BOTTOM_SLOT_ID";

    String fyber_publisher = "YOUR_FYBER_PUBLISHER_ID";


}
