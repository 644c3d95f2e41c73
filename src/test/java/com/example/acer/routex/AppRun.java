package com.example.acer.routex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=AppRun).
 * Starts the replacement server, then MainActivity under Robolectric, and prints what the screen it
 * lands on shows. With -Droutex.activated=true it starts from the state that activation leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void start() {
        System.out.println("Replacement server: " + Flow.server().baseUrl());
        Activity screen = Flow.startApp();
        if (Boolean.getBoolean("routex.activated")) {
            Flow.storeServerAddress();
            screen = Flow.startApp();
        }
        System.out.println(Flow.screen(screen));
    }
}
