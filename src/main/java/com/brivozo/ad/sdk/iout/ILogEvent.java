/*
 * Declares a single logging hook that takes a Bundle keyed by the item_* constants, with three
 * event type values for ad events.
 */
package com.brivozo.ad.sdk.iout;

import android.os.Bundle;

public interface ILogEvent {
    String KEY_LOG_TYPE = "item_type";
    String KEY_LOG_ID = "item_id";
    String KEY_LOG_NAME = "item_name";

    String TYPE_AD_CLICK = "adClick";
    String TYPE_AD_IMP = "adImpression";
    String TYPE_AD_REQ_IMP = "reqImpression";

    public void logEvent(Bundle params, Object data);
}
