/*
 * String names of in-app ad placements, plus two app ID strings; several values differ from their
 * constant names, e.g. UNLOCKSKIN_SITE is "UnlockCar".
 */
package com.brivozo.ad.sdk;

public interface IAppSite {

    String LAUNCH_SITE = "Launch";

    String PLAYING_SITE = "Playing";

    String REVIVE_SITE = "Revive";

    String UNLOCKWEAPON_SITE = "UnlockWeapon";

    String UNLOCKSKIN_SITE = "UnlockCar";

    String EARNENERGY_SITE = "EarnCoin";

    String DOUBLEENERGY_SITE = "DoubleCoin";

    String BANNER_SITE = "Banner";

    String OUTAPP_SITE = "OutApp";

    String admob_appid = "YOUR_ADMOB_APP_ID";

    String ms_appid = "YOUR_MS_APP_ID";


}
