package com.example.acer.routex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7 and the trip's other jobs, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    @Test
    public void tripOutOpensATripOnTheServerAndTheHomeShowsIt() {
        HomeActivity home = Flow.tripOut(Flow.login("Van Sales"));
        SharedPreferences trip = RuntimeEnvironment.getApplication().getSharedPreferences("TRIP_OUT_DATA", 0);
        assertTrue(Integer.parseInt(trip.getString("ID", "0")) > 0);
        String screen = Flow.screen(home);
        assertTrue(screen, screen.contains(trip.getString("ROUTE_NAME", "?")));
        assertTrue(screen, screen.contains(trip.getString("VEHICLE_NAME", "?")));
    }
}
