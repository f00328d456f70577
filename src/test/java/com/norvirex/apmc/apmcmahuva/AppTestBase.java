package com.norvirex.apmc.apmcmahuva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import market.MarketServer;

/**
 * Starts the market server replacement around each test and launches the app as its host does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MarketServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() {
        server = MarketServer.start();
    }

    private ServerSocket hung;

    @After
    public void stopServer() throws IOException {
        server.stop();
        if (hung != null)
            hung.close();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Lets the main looper run until the condition holds, for at most twenty seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Waits until the latest dialog (the screens' progress dialog) is closed. */
    protected void waitDone() {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    /** Recreates the activity, as a rotation does, and idles. */
    protected void recreate() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    /** Saves the state, destroys the activity and starts a new one from it, as after the process was killed. */
    protected void restoreAfterProcessDeath() {
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        idle();
    }

    /** Stops the server and holds its port without answering: requests hang until the socket is closed. */
    protected ServerSocket hangServer() throws IOException {
        server.stop();
        hung = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        return hung;
    }

    /** Idles for a second, long enough for a released request to end. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a drawer item as the user does. */
    protected void openDrawerItem(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idle();
    }

    protected ListView listView(int id) {
        return activity.findViewById(id);
    }

    protected void waitForRows(int listId) {
        waitFor(() -> {
            ListView list = listView(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
    }

    protected void click(int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle();
    }
}
