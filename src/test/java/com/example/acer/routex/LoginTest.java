/*
 * Drives the app with Robolectric from MainActivity against the local replacement server that Flow
 * runs, and checks each step by its toast, the next screen started and rows in the app's SQLite
 * database. Most tests begin with Flow.activated, which restarts the server from its seed and
 * stores its address, so the app opens on the login screen. The activation test instead calls
 * Flow.startApp without storing an address and expects AppActivation. The other tests cover
 * settings, sign-in refusals, the master download, a trip restored from the server, distributor
 * login, and logout and exit.
 */
package com.example.acer.routex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.TextView;

import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Activation, settings, login with the master download, distributor login, logout and exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Runs a query that yields a single number, such as Select Count(*), and returns the first
     * column of its first row; an aggregate count always yields exactly one row, so moveToFirst
     * cannot miss.
     */
    private static int count(String sql) {
        Cursor c = QualityGlobalDB.mDBConnection.GetData(sql);
        c.moveToFirst();
        return c.getInt(0);
    }

    @Test
    public void activationIsRefusedAndTheAppStaysBehindIt() {
        // The cast fails the test if the first start opens any screen other than AppActivation.
        AppActivation activation = (AppActivation) Flow.startApp();
        // An empty code is refused with a toast.
        Flow.click(activation, R.id.setApplicationCode);
        assertEquals("Please Enter Application Code", Flow.toast());

        Flow.type(activation, R.id.txtApplicationCode, "ABC123");
        Flow.click(activation, R.id.setApplicationCode);
        // the same request through the app's own adapter: it reaches the local server, which refuses
        final APIResponse.ActivationAuth[] answer = new APIResponse.ActivationAuth[1];
        // onFailure leaves answer[0] null, so a transport failure ends in waitUntil's timeout
        // rather than in a null dereference on the asserts below.
        new MTrackRestAdapter().getActivationCodeAuth(new APIRequests.ActivationAuth("ABC123", "ActivationCode"),
                new Callback<APIResponse.ActivationAuth>() {
                    public void onResponse(Call<APIResponse.ActivationAuth> call, Response<APIResponse.ActivationAuth> r) {
                        answer[0] = r.body();
                    }

                    public void onFailure(Call<APIResponse.ActivationAuth> call, Throwable t) {
                    }
                });
        // waitUntil idles the main looper, which is where Retrofit delivers this callback because
        // Flow.server sets java.vm.name to Dalvik.
        Flow.waitUntil(() -> answer[0] != null);
        assertFalse(answer[0].isSuccess());
        // A refused code keeps the activation screen open, and a later start still lands on it.
        assertFalse(activation.isFinishing());
        assertTrue(new QualityGlobalDB().getIpAddressConfigured());
        assertTrue(Flow.startApp() instanceof AppActivation);
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        AppLogin login = Flow.activated();
        Flow.signIn(login, "ravi", "ravi@123");
        // Without a unit mapping, sign-in is refused before the screen moves on.
        assertEquals("Please select Unit Mapping from Settings", Flow.toast());

        Flow.click(login, R.id.btnSettings);
        AppSettings settings = Flow.open(Flow.nextStarted());
        ((android.widget.CheckBox) settings.findViewById(R.id.chkStrips)).setChecked(true);
        ((android.widget.Spinner) settings.findViewById(R.id.spnLanguage)).setSelection(1);
        Flow.type(settings, R.id.txtStateName, "Kerala");
        // Saving writes these values to AppSettings; QualityGlobalDB reads each one back, and
        // spinner position 1 comes back as the language code "hi".
        Flow.click(settings, R.id.btnSave);

        QualityGlobalDB db = new QualityGlobalDB();
        assertTrue(db.getStrips());
        assertEquals("Kerala", db.getState());
        assertEquals("hi", db.getLanguageCode());
        // A fresh start is expected to apply the stored language to the application's
        // configuration locale.
        Flow.startApp();
        assertEquals(new Locale("hi").getLanguage(),
                RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void loginChecksTheUserAndDownloadsTheMasters() {
        AppLogin login = Flow.activated();
        Flow.settings(login, "Van Sales");
        // An empty name and an empty password each get their own toast at once. The wrong password
        // needs waitUntil because that answer comes from the server.
        Flow.signIn(login, "", "x");
        assertEquals("Please Enter Salesman Name", Flow.toast());
        Flow.signIn(login, "ravi", "");
        assertEquals("Please Enter Password", Flow.toast());
        Flow.signIn(login, "ravi", "wrong");
        Flow.waitUntil(() -> "Invalid Username or Password".equals(Flow.toast()));
        // an HTTP error status (the server's HttpServer refuses a "[" in the path: 400) leaves the screen usable
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update AppSettings Set IpAddress=?", new Object[]{Flow.server().baseUrl() + "[/"});
        // The app is restarted from MainActivity so that the login screen uses the broken address
        // just stored.
        AppLogin refused = (AppLogin) Flow.startApp();
        Flow.signIn(refused, "ravi", "ravi@123");
        Flow.waitUntil(() -> "Network error".equals(Flow.toast()));
        // After the failure the progress dialog is gone and both fields accept input again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(refused.findViewById(R.id.txtSalesmanname).isEnabled() && refused.findViewById(R.id.txtPassword).isEnabled());
        // The good address is put back before the real sign-in.
        Flow.storeServerAddress();
        login = (AppLogin) Flow.startApp();

        Flow.signIn(login, "ravi", "ravi@123");
        assertTrue(Flow.open(Flow.nextStarted()) instanceof HomeActivity);
        // These master tables are filled by the download at login from the seed server;
        // CompanyMaster must hold exactly one row.
        assertTrue(count("Select Count(*) from RouteMaster") > 1);
        assertTrue(count("Select Count(*) from VehicleMaster") > 1);
        assertTrue(count("Select Count(*) from SalesmanMaster") > 1);
        assertTrue(count("Select Count(*) from DriverMaster") > 1);
        assertEquals(1, count("Select Count(*) from CompanyMaster"));
        // the signed-in user is kept, the password is not
        assertEquals(1, count("Select Count(*) from UserLoginMaster Where Username='ravi' And Password Is Null"));
        // Because the user is kept, the next start skips login and opens HomeActivity.
        assertTrue(Flow.startApp() instanceof HomeActivity);
    }

    @Test
    public void anOpenTripOnTheServerIsRestored() {
        AppLogin login = Flow.activated();
        Flow.settings(login, "Van Sales");
        // Flow.activated restarted the server from its seed, so suresh's trip 501 is open whatever
        // earlier tests did. Login stores its ID in the TRIP_OUT_DATA preferences and as a
        // TripInOutEntry row.
        Flow.signIn(login, "suresh", "suresh@123");
        HomeActivity home = Flow.open(Flow.nextStarted());
        assertEquals("501", RuntimeEnvironment.getApplication().getSharedPreferences("TRIP_OUT_DATA", 0).getString("ID", ""));
        assertEquals(1, count("Select Count(*) from TripInOutEntry Where OnlineID=501"));
        assertTrue(Flow.screen(home).contains("Aluva"));
    }

    @Test
    public void distributorLoginIsTheSameLogin() {
        AppLogin login = Flow.activated();
        Flow.settings(login, "Order Booking");
        Flow.click(login, R.id.distributor_login);
        // The result is typed as AppLogin, so DistributorLogin must be an AppLogin for this
        // assignment to hold.
        AppLogin distributor = Flow.open(Flow.nextStarted());
        assertTrue(distributor instanceof DistributorLogin);
        // The same credentials and sign-in steps reach HomeActivity.
        Flow.signIn(distributor, "ravi", "ravi@123");
        assertTrue(Flow.open(Flow.nextStarted()) instanceof HomeActivity);
    }

    @Test
    public void logoutAndExit() {
        HomeActivity home = Flow.login("Van Sales");
        shadowOf(home).clickMenuItem(R.id.LogoutId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Logout opens a custom dialog, and its btnLogout finishes the home screen.
        dialog.findViewById(R.id.btnLogout).performClick();
        assertTrue(home.isFinishing());
        AppLogin login = (AppLogin) Flow.startApp();
        // The next start opens login with the last user's name filled in.
        assertEquals("ravi", ((TextView) login.findViewById(R.id.txtSalesmanname)).getText().toString());

        // Flow.login restarts the server and runs activation and settings again. Pressing back on
        // home asks for confirmation through a dialog with btnExit.
        home = Flow.login("Van Sales");
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(home.isFinishing());
    }
}
