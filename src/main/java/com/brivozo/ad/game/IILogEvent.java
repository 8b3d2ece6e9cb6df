/*
 * Adds to the SDK's log event types a marker for displays skipped without cache.
 */
package com.brivozo.ad.game;

import com.brivozo.ad.sdk.iout.ILogEvent;

public interface IILogEvent extends ILogEvent {

    String SKIP_REQ_IMP_FOR_NO_CACHE = "skipReqImp";

}
