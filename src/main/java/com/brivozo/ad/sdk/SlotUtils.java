package com.brivozo.ad.sdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a site's slots from the ISlots constants. A constant named "<site>_<channel>[_bottom]"
 * belongs to the site of its prefix and the channel of its second part; constants whose prefix is
 * no site or whose channel has no IAdChannel value are left out.
 */
public final class SlotUtils {

    private static final Map<String, String> SITES = new HashMap<>();
    private static final Map<String, String> CHANNELS = new HashMap<>();

    static {
        SITES.put("launch", IAppSite.LAUNCH_SITE);
        SITES.put("playing", IAppSite.PLAYING_SITE);
        SITES.put("revive", IAppSite.REVIVE_SITE);
        SITES.put("unlockweapon", IAppSite.UNLOCKWEAPON_SITE);
        SITES.put("unlockskin", IAppSite.UNLOCKSKIN_SITE);
        SITES.put("earnenergy", IAppSite.EARNENERGY_SITE);
        SITES.put("doubleenergy", IAppSite.DOUBLEENERGY_SITE);
        SITES.put("banner", IAppSite.BANNER_SITE);
        SITES.put("outapp", IAppSite.OUTAPP_SITE);

        CHANNELS.put("admob", IAdChannel.admob);
        CHANNELS.put("fb", IAdChannel.facebook);
        CHANNELS.put("fyber", IAdChannel.fyber);
        CHANNELS.put("ms", IAdChannel.ms);
        CHANNELS.put("mopub", IAdChannel.mopub);
    }

    private SlotUtils() {
    }

    /**
     * The site's slots, active, cache allowed and without delay; empty for an unknown site.
     */
    public static List<MSlot> getSlotsByAdSite(String appSite) {
        List<MSlot> slots = new ArrayList<>();
        for (Field field : ISlots.class.getFields()) {
            String[] parts = field.getName().split("_");
            if (parts.length < 2 || !appSite.equals(SITES.get(parts[0])) || !CHANNELS.containsKey(parts[1])) {
                continue;
            }
            MSlot slot = new MSlot();
            slot.setAppSite(appSite);
            slot.setChannelName(CHANNELS.get(parts[1]));
            try {
                slot.setSlotId((String) field.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            slot.setAdType(adTypeOf(appSite));
            slot.setActived(true);
            slot.setAllowCache(true);
            slot.setReqDelay(0);
            slots.add(slot);
        }
        return slots;
    }

    private static int adTypeOf(String appSite) {
        switch (appSite) {
            case IAppSite.BANNER_SITE:
                return IMAdType.Banner;
            case IAppSite.LAUNCH_SITE:
            case IAppSite.PLAYING_SITE:
            case IAppSite.OUTAPP_SITE:
                return IMAdType.Interstitial;
            default:
                return IMAdType.RewardedVideo;
        }
    }
}
