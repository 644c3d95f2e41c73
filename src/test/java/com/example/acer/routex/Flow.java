package com.example.acer.routex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import routexserver.RouteXServer;

/** Test helper: the replacement server, and the steps a user takes from MainActivity on. */
public final class Flow {
    private static RouteXServer server;
    private static final String JVM = System.getProperty("java.vm.name");

    private Flow() {
    }

    /**
     * The local replacement server, started once for the whole run; also reached through the JVM's proxy.
     * Retrofit answers on Android's main thread, as on a device, only when it sees the Dalvik VM; OkHttp
     * keeps its plain JVM platform, taken before the VM's name is set.
     */
    public static synchronized RouteXServer server() {
        System.setProperty("java.vm.name", JVM);
        okhttp3.internal.platform.Platform.get();
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            try {
                server = RouteXServer.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** The state that activation leaves: AppSettings.IpAddress holds the local server's URL. */
    public static void storeServerAddress() {
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update AppSettings Set IpAddress=?",
                new Object[]{server().baseUrl()});
    }

    /** First start, then the state activation leaves: the app starts on the login screen. */
    public static AppLogin activated() {
        restartServer();
        startApp();
        storeServerAddress();
        return (AppLogin) startApp();
    }

    /** AppLogin → Settings: ticks Box/Katta unit mapping, chooses the module, saves. */
    public static void settings(AppLogin login, String module) {
        click(login, R.id.btnSettings);
        AppSettings settings = open(nextStarted());
        ((android.widget.CheckBox) settings.findViewById(R.id.chkBoxKatta)).setChecked(true);
        android.widget.Spinner modules = settings.findViewById(R.id.spnModuleType);
        for (int i = 0; i < modules.getCount(); i++) {
            if (modules.getItemAtPosition(i).equals(module)) {
                modules.setSelection(i);
            }
        }
        click(settings, R.id.btnSave);
    }

    /** Types the user and password on the login screen and signs in. */
    public static void signIn(AppLogin login, String user, String password) {
        type(login, R.id.txtSalesmanname, user);
        type(login, R.id.txtPassword, password);
        click(login, R.id.btnSave);
    }

    /** From a fresh install to the home screen, logged in as the seed user ravi. */
    public static HomeActivity login(String module) {
        AppLogin login = activated();
        settings(login, module);
        signIn(login, "ravi", "ravi@123");
        return open(nextStarted());
    }

    /** Starts MainActivity and returns the screen it opens. */
    public static Activity startApp() {
        server();
        // frames only as the clock is moved, so that idling ends while a progress animation runs
        ShadowChoreographer.setPaused(true);
        drain();
        Robolectric.buildActivity(MainActivity.class).setup();
        return open(nextStarted());
    }

    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (where Retrofit answers), 20 ms of its clock at a time, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps the caller's view that opens a picker, taps the picker's row at position and hands the
     * picker's answer back to the caller; returns the picker.
     */
    public static Activity pick(Activity caller, int viewId, int position) {
        ShadowActivity.IntentForResult request = forResult(caller, viewId);
        Activity picker = open(request.intent);
        View list = find(picker.getWindow().getDecorView(), AdapterView.class, RecyclerView.class);
        if (list instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) list;
            rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
        } else {
            RecyclerView rows = (RecyclerView) list;
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return picker;
    }

    /** Taps a view that starts a screen for a result; returns that request. */
    public static ShadowActivity.IntentForResult forResult(Activity caller, int viewId) {
        drain();
        click(caller, viewId);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    /** Forgets the screens started so far. */
    public static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static View find(View v, Class<?>... types) {
        for (Class<?> t : types) {
            if (t.isInstance(v) && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), types);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home → Trip Out: the first route, vehicle and driver, meter 1000 → Save; back on the home screen. */
    public static HomeActivity tripOut(HomeActivity home) {
        ShadowActivity.IntentForResult request = forResult(home, R.id.txtTripOutEntry);
        TripOutEntry trip = open(request.intent);
        pick(trip, R.id.txtRouteName, 0);
        if (trip.findViewById(R.id.linear7).getVisibility() == View.VISIBLE) {
            pick(trip, R.id.txtVanno, 0);
            pick(trip, R.id.txtDriverName, 0);
            type(trip, R.id.txtMeterReading, "1000");
        }
        click(trip, R.id.btnSave);
        waitUntil(trip::isFinishing);
        shadowOf(home).receiveResult(request.intent, shadowOf(trip).getResultCode(), shadowOf(trip).getResultIntent());
        return home;
    }

    /** Home → menu Sync → Yes, until the chain of master downloads ends. */
    public static HomeActivity sync(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.SyncId);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "SYNC Completed !!!".equals(toast()));
        drain();
        return home;
    }

    /** Taps a button of the dialog on top. */
    public static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** What the screen shows: every visible text, one line each. */
    public static String screen(Activity a) {
        StringBuilder out = new StringBuilder(a.getClass().getSimpleName()).append('\n');
        dump(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void dump(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().length() > 0 ? t.getText().toString() : "";
            if (text.isEmpty() && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (!text.isEmpty()) {
                out.append("  ").append(text.replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), out);
            }
        }
    }

    /**
     * A fresh replacement server from its seed, for tests that open or close trips: the server outlives a test,
     * so a trip left open would be resumed at the next login. The next start or login points at the new one.
     */
    public static synchronized void restartServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        server();
    }
}
