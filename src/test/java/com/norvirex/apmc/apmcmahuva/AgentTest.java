/*
 * Drives the app's agent screens under Robolectric against the market server the base class starts
 * for each test. A typical test launches MainActivity, logs the test agent in through the login
 * button and form, and waits for Agent Info's jansi spinners to fill. It then opens a report by
 * writing the static date fields on AgentInfo and clicking one of the report buttons. Helpers read
 * what a user would see: the activity title, drawer item visibility, text views, and RecyclerView
 * cards bound into fresh view holders. Other tests recreate, destroy or restore the activity
 * mid-flow, or hold the server's port open without answering, and check what state and lists come
 * back.
 */
package com.norvirex.apmc.apmcmahuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.norvirex.apmc.apmcmahuva.Agent.AgentInfo;
import com.norvirex.apmc.apmcmahuva.util.Master;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Agent login and logout, Agent Info and its four reports.
 */
public class AgentTest extends AppTestBase {

    /**
     * Taps the login button to open the form, fills both fields and taps verify, without waiting.
     * Callers wait for the outcome themselves. While logged in, the same button logs out instead
     * of opening the form, so this helper only fits a logged-out screen.
     */
    private void login(String user, String pass) {
        click(R.id.loginButton);
        ((EditText) activity.findViewById(R.id.uName)).setText(user);
        ((EditText) activity.findViewById(R.id.pass)).setText(pass);
        click(R.id.verifyLogin);
    }

    /** Logs ramesh in and waits for Agent Info's filter lists. */
    private void openAgentInfo() {
        launch();
        login("ramesh", "ramesh123");
        waitForAgentInfo();
    }

    /** Waits for Agent Info's filter lists, as a user waits for the screen to load. */
    private void waitForAgentInfo() {
        // The lists count as loaded once the JansiCode spinner exists and holds seven entries, the
        // count these tests expect from the server. The null check covers the time before the
        // Agent Info view is attached.
        waitFor(() -> spinner(R.id.JansiCode) != null && spinner(R.id.JansiCode).getCount() == 7);
    }

    private void report(int button, String from, String to, int title) {
        // FromDt and ToDt are static fields of AgentInfo, so the range is written straight into
        // them without going through the date picker.
        AgentInfo.FromDt.setText(from);
        AgentInfo.ToDt.setText(to);
        click(button);
        // The report counts as open once the activity title equals the report's title string. The
        // reply can take several looper turns, so waitFor keeps idling until then.
        waitFor(() -> title().equals(activity.getString(title)));
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private String title() {
        return activity.getTitle().toString();
    }

    private MenuItem agentItem() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_agent);
    }

    private String loginText() {
        return ((Button) activity.findViewById(R.id.loginButton)).getText().toString();
    }

    private String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The card a RecyclerView shows at a position. */
    private View card(int recyclerId, int position) {
        // Creates a new view holder and binds it at the position rather than reading laid-out
        // children, so any card can be read whether or not it is on screen.
        RecyclerView rv = activity.findViewById(recyclerId);
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private int cardCount(int recyclerId) {
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /**
     * Counts the rows in the ListView nested inside one card, which is the number of report rows
     * in that group.
     */
    private static int innerRows(View card, int listId) {
        return ((ListView) card.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void loginShowsAgentInfoAndSubscribesThenLogoutHidesIt() {
        launch();
        // Before login the Agent drawer item is hidden.
        assertFalse(agentItem().isVisible());
        login("ramesh", "ramesh123");
        waitForAgentInfo();
        assertEquals(activity.getString(R.string.agent_info), title());
        assertTrue(agentItem().isVisible());
        assertEquals("LOGOUT", loginText());
        // The display name is read back from the local database's user record written at login.
        assertEquals("Ramesh Traders", MainActivity.dataBase.getCurrentUserName());
        // Opens the app's SQLite file directly to check that the stored password column does not
        // contain the typed password.
        try (Cursor c = activity.openOrCreateDatabase("APMC_MAHUVA_DB", 0, null).rawQuery("select password from tbluser", null)) {
            c.moveToFirst();
            assertFalse(c.getString(0).contains("ramesh123")); // kept only as a hash
        }
        // Login subscribes to a messaging topic named after the user name.
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("ramesh"));
        // Going to Daily Price and back through the drawer must reopen Agent Info with its lists
        // and buttons while the user stays logged in.
        openDrawerItem(R.id.nav_daily_price);
        openDrawerItem(R.id.nav_agent);
        waitForAgentInfo();
        assertEquals(activity.getString(R.string.agent_info), title());
        assertTrue(activity.findViewById(R.id.ViewReport).isShown());

        // The button now reads LOGOUT, so the same click logs out, hides the Agent item and
        // returns to Daily Price.
        click(R.id.loginButton);
        assertFalse(MainActivity.dataBase.isLoggedIn());
        assertFalse(agentItem().isVisible());
        assertEquals("LOGIN", loginText());
        assertEquals(activity.getString(R.string.daily_price), title());
    }

    @Test
    public void wrongPasswordMarksTheFieldAndEmptyFieldToasts() {
        launch();
        login("ramesh", "wrong");
        EditText pass = activity.findViewById(R.id.pass);
        // The password is rejected only after the server replies, so the test polls until the
        // field carries its error.
        waitFor(() -> pass.getError() != null);
        assertEquals(activity.getString(R.string.WrongPass), pass.getError().toString());
        assertEquals("Invalid Credentials", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.dataBase.isLoggedIn());
        assertEquals("LOGIN", loginText());

        // With the password empty the toast is asserted right after the click, with no wait.
        pass.setText("");
        click(R.id.verifyLogin);
        assertEquals("Please enter valid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.dataBase.isLoggedIn());
    }

    @Test
    public void fullReportGroupsByInwardNumberWithTotals() {
        openAgentInfo();
        // ramesh, 1/10-8/10/2026: inwards 1003 (2 rows), 1005 (1), 1008 (2), 1010 (2)
        report(R.id.ViewReport, "1/10/2026", "8/10/2026", R.string.fullDetail);
        // total counts inward groups (4), not rows (7). The aakhi, aaddhi and vajan totals are
        // sums over all seven rows.
        assertEquals("4", shown(R.id.total));
        assertEquals("214", shown(R.id.aakhi_total));
        assertEquals("17", shown(R.id.aaddhi_total));
        assertEquals("12214", shown(R.id.vajan_total));
        assertEquals(4, cardCount(R.id.report_recycler_view));
        String[] inward = {"1003", "1005", "1008", "1010"};
        int[] rows = {2, 1, 2, 2};
        // Cards are checked in ascending inward order, so the report must keep that order; each
        // card's nested list holds that inward's rows, for example two for the first.
        for (int i = 0; i < 4; i++) {
            View card = card(R.id.report_recycler_view, i);
            assertEquals(inward[i], text(card, R.id.invard_no));
            assertEquals(rows[i], innerRows(card, R.id.report_list_view));
        }
        View card = card(R.id.report_recycler_view, 2);
        // The card date is in year-month-day form, unlike the day/month/year form of the range
        // fields.
        assertEquals("2026-10-05", text(card, R.id.date));
        assertEquals("ભીખાભાઈ પટેલ", text(card, R.id.farmer_name));

        // After recreation the same totals and card count must still be shown.
        recreate();
        assertEquals("12214", shown(R.id.vajan_total));
        assertEquals(4, cardCount(R.id.report_recycler_view));
        // Back from the report returns to Agent Info with the entered from date kept and the
        // seven-entry lists filled again.
        activity.onBackPressed();
        idle();
        assertEquals("1/10/2026", AgentInfo.FromDt.getText().toString());
        assertEquals(7, spinner(R.id.JansiCode).getCount());
    }

    /** Picks 4/10/2026, a day with no market, in a date field's picker. */
    private void pickDate(int field) {
        click(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so index 9 is month 10 in the text the field
        // shows.
        picker.updateDate(2026, 9, 4);
        // The positive button fires the picker's date-set listener, which writes the chosen date
        // into the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void rangeWithNoEntriesSaysSo() {
        openAgentInfo();
        pickDate(R.id.FromDt);
        pickDate(R.id.ToDt);
        // The field shows day/month/year without zero padding.
        assertEquals("4/10/2026", AgentInfo.ToDt.getText().toString());
        click(R.id.ViewReport);
        // An empty range only toasts; nothing navigates, so the title stays Agent Info.
        waitFor(() -> "No Entry Found!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.agent_info), title());
    }

    @Test
    public void farmerJansiReportAndItsPdf() throws Exception {
        openAgentInfo();
        report(R.id.ViewKhedutJansiReport, "1/10/2026", "8/10/2026", R.string.FarmerJansi);
        // The same seven rows are grouped into four cards here as well; the first holds two rows.
        assertEquals(4, cardCount(R.id.frc_recycler_view));
        View card = card(R.id.frc_recycler_view, 0);
        assertEquals("1003", text(card, R.id.frc_invard_no));
        assertEquals("2026-10-01 10:00:00", text(card, R.id.frc_time));
        assertEquals("શિવપુર", text(card, R.id.frc_village));
        assertEquals(2, innerRows(card, R.id.frc_list_view));

        // The PDF button is visible while this report is shown; back hides it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.generatePDFButton).getVisibility());
        click(R.id.generatePDFButton);
        idle();
        // The file goes to a "Market Yard" folder on external storage, named Report plus today's
        // date with slashes turned into dashes. The snackbar shows its full path.
        File pdf = new File(Environment.getExternalStorageDirectory(),
                "Market Yard/Report" + Master.getTodayDt().replace("/", "-") + ".pdf");
        assertTrue(pdf.exists());
        assertEquals(pdf.getPath(), snackbarText());
        // Reads the PDF back with iText, whose pages are numbered from 1, and joins each page's
        // extracted text for the checks below.
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++)
            text.append(PdfTextExtractor.getTextFromPage(reader, p)).append('\n');
        reader.close();
        assertTrue(text.toString().contains("1/10/2026 - 8/10/2026"));
        assertTrue(text.toString().contains("Ramesh Traders"));
        // one table row per report row: 7 rows in 4 groups, each starting with its inward number
        Matcher rows = Pattern.compile("(?m)^(10\\d\\d) ").matcher(text);
        StringBuilder inward = new StringBuilder();
        while (rows.find())
            inward.append(rows.group(1)).append(' ');
        assertEquals("1003 1003 1005 1008 1008 1010 1010 ", inward.toString());

        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.generatePDFButton).getVisibility());
    }

    private String snackbarText() {
        TextView tv = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        // Gives null when no snackbar is shown, so the path comparison then fails instead of
        // throwing.
        return tv == null ? null : tv.getText().toString();
    }

    @Test
    public void farmerSummaryReportListsOneRowPerFarmerAndJansi() {
        openAgentInfo();
        report(R.id.ViewKhedutSummaryReport, "1/10/2026", "15/10/2026", R.string.FarmerDetail);
        ListView list = listView(R.id.farmer_summary_report_listView);
        // ramesh's 13 rows to 15/10 hold 10 farmer-jansi pairs; જીવરાજભાઈ's મગફળી is 41+19, 3+0
        assertEquals(10, list.getAdapter().getCount());
        // Index 6 is the seventh row, so its serial column reads 7. The 60 and 3 are that farmer's
        // two rows of one jansi summed: 41+19 and 3+0.
        View row = list.getAdapter().getView(6, null, list);
        assertEquals("7", text(row, R.id.fsr_no));
        assertEquals("જીવરાજભાઈ સોલંકી કરશનભાઈ સોલંકી", text(row, R.id.fsr_farmer));
        assertEquals("મગફળી", text(row, R.id.fsr_jansi_name));
        assertEquals("60", text(row, R.id.fsr_aakhi));
        assertEquals("3", text(row, R.id.fsr_aaddhi));
    }

    @Test
    public void jansiSummaryReportListsOneRowPerJansi() {
        openAgentInfo();
        report(R.id.ViewJansiSummaryReport, "1/10/2026", "8/10/2026", R.string.JansiDetail);
        ListView list = listView(R.id.jansi_report_listView);
        // Five jansis appear in the range. Index 2 is the third row, so its serial reads 3.
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("3", text(row, R.id.jrr_no));
        assertEquals("ઘઉં", text(row, R.id.jrr_jansi_name));
        assertEquals("46", text(row, R.id.jrr_aakhi));
        assertEquals("4", text(row, R.id.jrr_aaddhi));
    }

    private void touchAndSelect(Spinner spinner, int position) {
        // Sends a touch before setSelection, so the pick arrives touch-first as on a device. The
        // idle then runs the selection callbacks.
        long t = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(position);
        idle();
    }

    @Test
    public void jansiCodeAndNameKeepInStepAndSurviveRecreation() {
        openAgentInfo();
        Spinner code = spinner(R.id.JansiCode);
        Spinner name = spinner(R.id.JansiName);
        // Code and name spinners stay in step: picking code index 3 selects its name, and picking
        // name index 6 selects code 106.
        touchAndSelect(code, 3);
        assertEquals("કપાસ", name.getSelectedItem());
        touchAndSelect(name, 6);
        assertEquals("106", code.getSelectedItem());

        AgentInfo.FromDt.setText("1/10/2026");
        AgentInfo.ToDt.setText("8/10/2026");
        // Recreation must keep both date fields and both spinner picks. The summary then filters
        // to the chosen jansi and gives one row.
        recreate();
        assertEquals("1/10/2026", AgentInfo.FromDt.getText().toString());
        assertEquals("106", spinner(R.id.JansiCode).getSelectedItem());
        assertEquals("જીરું", spinner(R.id.JansiName).getSelectedItem());
        click(R.id.ViewJansiSummaryReport);
        waitFor(() -> title().equals(activity.getString(R.string.JansiDetail)));
        ListView list = listView(R.id.jansi_report_listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("39", text(list.getAdapter().getView(0, null, list), R.id.jrr_aakhi));
    }

    @Test
    public void turningWhileLoggingInLetsTheUserLogInAgain() throws Exception {
        launch();
        // Lets the launch's progress dialog close before the port is taken, so only the login
        // request hangs.
        waitDone();
        // The login request stays pending across the recreate because the held port never answers.
        ServerSocket hung = hangServer();
        login("ramesh", "ramesh123");
        recreate();
        // Closing the socket makes the pending request fail. settle gives it time to end, and a
        // fresh server then lets a second login succeed, so the first attempt left nothing
        // blocking a retry.
        hung.close();
        settle();
        server = market.MarketServer.start();
        login("ramesh", "ramesh123");
        waitForAgentInfo();
        assertEquals("LOGOUT", loginText());
    }

    @Test
    public void leavingWhileAReportLoadsEndsQuietly() throws Exception {
        openAgentInfo();
        ServerSocket hung = hangServer();
        click(R.id.ViewReport);
        // The activity is torn down while the report request hangs. The failing request must then
        // end without error on the destroyed screen.
        controller.pause().stop().destroy();
        hung.close();
        settle();
        assertTrue(activity.isDestroyed());
    }

    /** After the process was killed, Agent Info loads its lists again and the report list comes back empty. */
    @Test
    public void agentScreensSurviveTheProcessBeingKilled() {
        openAgentInfo();
        // Rebuilds from a saved Bundle as after process death; Agent Info must load its
        // seven-entry lists again.
        restoreAfterProcessDeath();
        waitForAgentInfo();
        report(R.id.ViewJansiSummaryReport, "1/10/2026", "8/10/2026", R.string.JansiDetail);
        assertEquals(5, listView(R.id.jansi_report_listView).getAdapter().getCount());
        // Restoring on the report screen keeps the report's title, but its list starts with zero
        // rows.
        restoreAfterProcessDeath();
        assertEquals(activity.getString(R.string.JansiDetail), title());
        assertEquals(0, listView(R.id.jansi_report_listView).getCount());
    }
}
