/*
 * Statistics category named "ad", sent to BuildConfig.baseUrl at FREQUENCY_AT_ONCE.
 * BaseStatRequest builds the full URL with device parameters and a checksum.
 */
package com.ms.cps.core.stats.request;

import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.statistic.model.Category;

public class AdStatRequest extends BaseStatRequest {

    public AdStatRequest() {
        super(BuildConfig.baseUrl, "ad", Category.Frequency.FREQUENCY_AT_ONCE);
    }
}
