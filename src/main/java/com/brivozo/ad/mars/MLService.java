package com.brivozo.ad.mars;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MLService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start only broadcasts "com.brivozo.data.ACTION"; START_NOT_STICKY means it is not
        // recreated after being killed.
        sendBroadcast(new Intent("com.brivozo.data.ACTION"));

        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
