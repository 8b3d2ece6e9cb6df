/*
 * Prepares the Unity game activity for ads. On creation it gives GGame the activity and a
 * full-width banner container pinned to the bottom of the screen, then starts event logging. It
 * then registers one loader for each of four channels and starts the ad SDK with GGame as its init
 * listener. The loaders must be registered before the SDK is started.
 */
package com.brivozo.ad.game;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.IAdChannel;
import com.brivozo.ad.sdk.LogEvent;
import com.brivozo.ad.sdk.internal.AdHelper;
import com.brivozo.ad.sdk.internal.IAdManager;
import com.brivozo.ad.sdk.plugin.admob.AdmobLoader;
import com.brivozo.ad.sdk.plugin.facebook.FBLoader;
import com.brivozo.ad.sdk.plugin.mopub.MopubLoader;
import com.brivozo.ad.sdk.plugin.ms.MSLoader;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

/**
 * The game's activity: gives GGame the activity and a bottom banner container, registers the ad
 * channels and starts them. GGame then answers the game's ad calls.
 */
public class GameActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs first so that the activity is set up before views are added over its content.
        super.onCreate(savedInstanceState);
        GGame.getInstance().setActivity(this);

        FrameLayout adContainer = new FrameLayout(this);
        // addContentView lays the container over the existing content. It spans the width and
        // takes its child's height, so an empty container uses no height.
        addContentView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        GGame.getInstance().setAdContainer(adContainer);

        LogEvent.getInstance().init(this);

        // Keys are IAdChannel names. In InternalAdManager, a slot whose channel has no loader here
        // is skipped when loading.
        HashMap<String, AMLoader> loaders = new HashMap<>();
        loaders.put(IAdChannel.admob, new AdmobLoader());
        loaders.put(IAdChannel.facebook, new FBLoader());
        loaders.put(IAdChannel.mopub, new MopubLoader());
        loaders.put(IAdChannel.ms, new MSLoader());
        IAdManager adManager = AdHelper.getAdManager();
        adManager.registerAdLoader(this, loaders);
        // In InternalAdManager, initMSdk initializes only the loaders registered so far, which is
        // why registerAdLoader comes first.
        adManager.initMSdk(this, GGame.getInstance());
    }
}
