/*
 * Startup listener that sets up the statistics manager when startup begins and logs one PvEvent
 * when it ends; StartupController always runs onStart before onStop, so the manager is initialised
 * before the log call.
 */
package com.ms.cps.core.internal.startup;

import com.ms.cps.core.stats.event.PvEvent;
import com.ms.cps.core.stats.request.AdStatRequest;
import com.ms.cps.core.stats.request.PvStatRequest;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.statistic.StatisticManager;
import com.ms.cps.statistic.model.Category;

import java.util.ArrayList;
import java.util.List;

public class DefaultStartupListener implements StartupController.StartupListener {
    @Override
    public void onStart() {
        List<Category> categories = new ArrayList<>();
        // Both stat request objects are handed to the statistics manager as its categories.
        categories.add(new PvStatRequest());
        categories.add(new AdStatRequest());
        StatisticManager.init(ContextManager.appContext(), categories, "");
    }

    @Override
    public void onStop() {
        StatisticManager.getInstance().log(new PvEvent());
    }
}
