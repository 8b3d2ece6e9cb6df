package com.ms.cps.core.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.cps.core.util.HashHelper;

/**
 * String constants naming the ad types; getTypeId turns each name into an int id, and only two of
 * them can be turned back by getTypeFromId.
 */
public class AdType {
  public static final String BANNER = "banner";
  public static final String INTERSTITIAL = "interstitial";
  public static final String NOTIFICATION = "notification";
  public static final String LOCK_SCREEN = "lock_screen";
  public static final String OUTER_INTERSTITIAL = "outer_interstitial";

  /**
   * Id comes from the last 8 hex characters of the digest, so the digest hex must be at least 8
   * characters long; from 80000000 up they give negative ids.
   */
  public static int getTypeId(@NonNull String type) {
    String digest = HashHelper.digestMd5(type);
    return (int) Long.parseLong(digest.substring(digest.length() - 8, digest.length()), 16);
  }

  /**
   * Only NOTIFICATION and OUTER_INTERSTITIAL map back; any other id, including other known types,
   * yields null.
   */
  @Nullable
  public static String getTypeFromId(int typeId) {
    if (typeId == getTypeId(NOTIFICATION)) {
      return NOTIFICATION;
    } else if (typeId == getTypeId(OUTER_INTERSTITIAL)) {
      return OUTER_INTERSTITIAL;
    } else {
      return null;
    }
  }
}
