/*
 * Statistics category named "pv", sent to BuildConfig.baseUrl at FREQUENCY_AT_ONCE.
 * BaseStatRequest builds the full URL with device parameters and a checksum.
 */
package com.ms.cps.core.stats.request;

import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.statistic.model.Category;

public class PvStatRequest extends BaseStatRequest {

    public PvStatRequest() {
        super(BuildConfig.baseUrl, "pv", Category.Frequency.FREQUENCY_AT_ONCE);
    }
}
