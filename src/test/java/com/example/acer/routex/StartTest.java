/*
 * Starts the app through Flow three times against a store that grows between starts, and checks
 * where it lands: activation on a fresh store, login once a server address is stored, and home
 * once an active user row exists.
 */
package com.example.acer.routex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity routes a fresh install to activation, an activated one to login, a logged-in one home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRoutesByInstallState() {
        assertTrue(Flow.startApp() instanceof AppActivation);
        // The first start already writes exactly one AppSettings row, with Order Booking and
        // BoxKatta false as its defaults.
        Cursor c = QualityGlobalDB.mDBConnection.GetData("Select ModuleType, BoxKatta From AppSettings");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Order Booking", c.getString(0));
        assertEquals("false", c.getString(1));

        Flow.storeServerAddress();
        assertTrue(Flow.startApp() instanceof AppLogin);

        QualityGlobalDB.mDBConnection.getWritableDb().execSQL(
                "Insert Into UserLoginMaster (Username, Active) values (?, '1')", new Object[]{"anu"});
        assertTrue(Flow.startApp() instanceof HomeActivity);
    }
}
