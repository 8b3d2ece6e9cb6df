/*
 * Declares only the event name "pv"; no parameters are set here.
 */
package com.ms.cps.core.stats.event;

import com.ms.cps.statistic.model.StatisticEvent;

public class PvEvent extends StatisticEvent {

    public PvEvent() {
        super("pv");
    }
}
