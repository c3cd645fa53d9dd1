package com.ixmevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.support.TestEnv;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ContentServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
    }

    private MainActivity launch(String pass) {
        TestEnv.pointAt(RuntimeEnvironment.getApplication(), server, pass);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void startLoadsEventsChannelsAndConfig() {
        MainActivity activity = launch(TestEnv.PASS);
        TestEnv.await(() -> activity.liveEventsAdapter.getItemCount() == 4 && activity.allChannels.size() == 17);
        assertEquals(View.GONE, activity.binding.liveProgress.getVisibility());
        assertEquals(View.GONE, activity.binding.channelProgress.getVisibility());
        TestEnv.await(() -> activity.binding.liveLabelContainer.getVisibility() == View.VISIBLE);
        assertTrue(activity.binding.liveLabel.getText().toString().startsWith("Welcome to StreamBox"));
    }
}
