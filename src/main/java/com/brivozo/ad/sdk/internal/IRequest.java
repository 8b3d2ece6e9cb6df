/*
 * Exposes a request's load parameters and its list of ad slots.
 */
package com.brivozo.ad.sdk.internal;

import com.brivozo.ad.sdk.MLoadParams;
import com.brivozo.ad.sdk.MSlot;

import java.util.List;

public interface IRequest {
    MLoadParams loadParams();

    List<MSlot> adSlots();
}
