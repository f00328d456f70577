/*
 * Exercises the screens whose data comes from the test server: daily prices, daily income, the
 * agent list, and the picture lists with their refresh button. Each test launches, waits for loads
 * with waitDone(), and then reads rows, popups, and MainActivity's static database and refresh
 * button. Dates are set through the real DatePickerDialog and kept in Master's static fields,
 * which are emptied before each test. Several tests stop the server and recreate the activity,
 * which proves a screen is rebuilt from saved state or the database without a request.
 */
package com.norvirex.apmc.apmcmahuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.DailyIncome.DailyIncomeData;
import com.norvirex.apmc.apmcmahuva.DailyPrice.DailyPriceData;
import com.norvirex.apmc.apmcmahuva.DailyPrice.DailyPriceDetail;
import com.norvirex.apmc.apmcmahuva.util.DataBaseAdapter;
import com.norvirex.apmc.apmcmahuva.util.Master;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

public class VisitorScreensTest extends AppTestBase {

    @Before
    public void clearSharedDates() {
        // Master's dates are static and outlive a test in the same process. Emptying them keeps a
        // date picked by one test from carrying into the next.
        Master.setPriceDt("");
        Master.setFromDt("");
        Master.setToDt("");
    }

    /** Taps a date view and picks the date in the picker, as the user does. */
    private void pickDate(int viewId, int year, int month, int day) {
        click(viewId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so a caller's month 10 reaches updateDate as 9.
        picker.updateDate(year, month - 1, day);
        // Clicking the positive button fires the picker's date listener, as a tap on OK would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private PopupWindow latestPopup() {
        // Robolectric's application shadow tracks popups, so the latest one is the popup opened by
        // the most recent click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens a picture list from the drawer and waits for its cards. */
    private RecyclerView openCards(int navId, int listId, int count) {
        openDrawerItem(navId);
        waitDone();
        RecyclerView rv = activity.findViewById(listId);
        assertEquals(count, rv.getAdapter().getItemCount());
        // Every caller is a picture list, and each of them is expected to show the refresh button.
        assertEquals(View.VISIBLE, MainActivity.refreshButton.getVisibility());
        return rv;
    }

    private View card(RecyclerView rv, int position) {
        // idle() first, so that the list has laid out and bound the holder before it is looked up.
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dailyPriceShowsLatestDayPicksADateAndShowsTraders() {
        launch();
        waitDone();
        // The screen opens on the latest day the server has prices for, before any date is picked.
        assertEquals("14/12/2026", text(activity.findViewById(R.id.flContent), R.id.dp_PriceDt));
        ListView list = listView(R.id.daily_price_listView);
        assertEquals(5, list.getAdapter().getCount());
        // getChildAt(0) is the row for position 0 only because the list is still at the top after
        // loading.
        View row = list.getChildAt(0);
        assertEquals("ડુંગળી", text(row, R.id.dp_name));
        assertEquals("198", text(row, R.id.dp_bag));
        // dp_lp and dp_hp each open a trader popup, and for the same row they name different
        // traders.
        row.findViewById(R.id.dp_lp).performClick();
        View popup = latestPopup().getContentView();
        assertEquals("ખોડલ ફૂડ્સ", text(popup, R.id.dpdl_name));
        assertEquals("15", text(popup, R.id.dpdl_mob_no));
        assertEquals("ડુંગળી", text(popup, R.id.dpdl_jansi_name));
        latestPopup().dismiss();
        row.findViewById(R.id.dp_hp).performClick();
        assertEquals("ઉમિયા એન્ટરપ્રાઇઝ", text(latestPopup().getContentView(), R.id.dpdl_name));

        pickDate(R.id.dp_PriceDt, 2026, 10, 5);
        click(R.id.ViewDailyPriceReport);
        waitDone();
        // The picked day has four items, so the list is replaced with that day's rows.
        assertEquals(4, list.getAdapter().getCount());
        DailyPriceData first = (DailyPriceData) list.getAdapter().getItem(0);
        assertEquals("કપાસ", first.getName());
        assertEquals("1575", first.getLowPrice());
        assertEquals("1690", first.getHighPrice());
        // Master keeps the picked date as day/month/year with no leading zero on the day.
        assertEquals("5/10/2026", Master.getPriceDt());
    }

    @Test
    public void dailyPriceOfADayWithoutPricesShowsAnEmptyList() {
        launch();
        waitDone();
        pickDate(R.id.dp_PriceDt, 2026, 10, 4);
        click(R.id.ViewDailyPriceReport);
        waitDone();
        // A day without prices leaves the adapter null rather than empty. After recreation the
        // ListView's getCount() is used instead, which gives 0 in either case.
        assertNull(listView(R.id.daily_price_listView).getAdapter());
        assertEquals("4/10/2026", text(activity.findViewById(R.id.flContent), R.id.dp_PriceDt));
        // With the server stopped, the rebuilt screen can only take its date and empty list from
        // saved state.
        server.stop();
        recreate();
        assertEquals("4/10/2026", text(activity.findViewById(R.id.flContent), R.id.dp_PriceDt));
        assertEquals(0, listView(R.id.daily_price_listView).getCount());
    }

    @Test
    public void dailyIncomeSumsEachItemOverTheRange() {
        launch();
        waitDone();
        openDrawerItem(R.id.nav_daily_income);
        waitDone();
        assertEquals(activity.getString(R.string.daily_income), activity.getTitle().toString());
        pickDate(R.id.dp_FromDt, 2026, 10, 1);
        pickDate(R.id.dp_ToDt, 2026, 10, 5);
        click(R.id.ViewDailyIncomeReport);
        waitDone();
        ListView list = listView(R.id.daily_income_listView);
        assertEquals(6, list.getAdapter().getCount());
        // Position 3 carries each column summed over the picked range, compared here with the
        // server's totals for those days.
        DailyIncomeData wheat = (DailyIncomeData) list.getAdapter().getItem(3);
        assertEquals("ઘઉં", wheat.getName());
        assertEquals("70", wheat.getAakhi());
        assertEquals("8", wheat.getAadhi());
        assertEquals("1/10/2026", Master.getFromDt());
        pickDate(R.id.dp_FromDt, 2026, 10, 2);
        pickDate(R.id.dp_ToDt, 2026, 10, 3);
        click(R.id.ViewDailyIncomeReport);
        waitDone();
        // A range with no rows must empty the list shown before, not keep the previous six.
        assertEquals(0, list.getCount());
        recreate();
        assertEquals(0, listView(R.id.daily_income_listView).getCount());
    }

    @Test
    public void agentListShowsNameCodeAndMobile() {
        launch();
        waitDone();
        openDrawerItem(R.id.nav_agent_list);
        // waitForRows rather than waitDone: the test waits until the agent rows are present before
        // reading them.
        waitForRows(R.id.agent_list_listView);
        ListView list = listView(R.id.agent_list_listView);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("રમેશ ટ્રેડર્સ", text(row, R.id.al_name));
        assertEquals("101", text(row, R.id.al_code));
        assertEquals("9825011001", text(row, R.id.al_mob));
    }

    @Test
    public void photoGalleryShowsCardsAndRefreshReplacesTheCache() {
        launch();
        waitDone();
        RecyclerView rv = openCards(R.id.nav_photo_gallery, R.id.gallery_recycler_view, 3);
        assertEquals("નવા શેડનું ઉદ્ઘાટન", text(card(rv, 0), R.id.cv_textView));
        // Refresh reloads from the server and replaces the stored photos instead of adding to
        // them: the database still holds 3, not 6.
        click(R.id.refreshButton);
        waitDone();
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(3, MainActivity.dataBase.getPhotoGalleryData().size());
    }

    @Test
    public void progressWorkShowsCards() {
        launch();
        waitDone();
        RecyclerView rv = openCards(R.id.nav_progress_work, R.id.progress_recycler_view, 2);
        assertEquals("નવા ગોડાઉનનું બાંધકામ", text(card(rv, 1), R.id.cv_textView));
    }

    @Test
    public void futureProjectsShowDetailPopup() {
        launch();
        waitDone();
        RecyclerView rv = openCards(R.id.nav_future_projects, R.id.gallery_recycler_view, 3);
        card(rv, 1).performClick();
        View popup = latestPopup().getContentView();
        assertEquals(activity.getString(R.string.future_project_guj), text(popup, R.id.sd_head));
        assertEquals("ખેડૂત ભવન", text(popup, R.id.sd_text));
    }

    @Test
    public void subsidyShowsNamesAndDetailPopup() {
        launch();
        waitDone();
        RecyclerView rv = openCards(R.id.nav_subsidy, R.id.subsidy_recycler_view, 2);
        View card = card(rv, 0);
        assertEquals("ટપક સિંચાઈ સહાય", text(card, R.id.ft_detail));
        card.performClick();
        View popup = latestPopup().getContentView();
        assertEquals("ટપક સિંચાઈ સહાય", text(popup, R.id.sd_head));
        assertEquals("ટપક સિંચાઈ માટે ખર્ચના પચાસ ટકા સહાય", text(popup, R.id.sd_text));
    }

    @Test
    public void technologyShowsCards() {
        launch();
        waitDone();
        RecyclerView rv = openCards(R.id.nav_technology, R.id.tech_recycler_view, 3);
        assertEquals("સોઇલ હેલ્થ કાર્ડ", text(card(rv, 0), R.id.cv_textView));
    }

    /** One stored user; logout keeps the cached lists, shown on the next visit with no request. */
    @Test
    public void storedUserAndCachedListsSurviveLogout() {
        // The database is filled before launch so that the app starts with a user stored. The
        // second insert becomes the current user, as getCurrentUserID shows.
        DataBaseAdapter db = new DataBaseAdapter(RuntimeEnvironment.getApplication());
        db.insertUser("ramesh", "ramesh123", "Ramesh Traders");
        db.insertUser("kishor", "kishor123", "Kishor Agency");
        assertTrue(db.isLoggedIn());
        assertEquals("kishor", db.getCurrentUserID());
        launch();
        waitDone();
        // With a user stored, the button offers LOGOUT instead of LOGIN.
        assertEquals("LOGOUT", ((TextView) activity.findViewById(R.id.loginButton)).getText().toString());
        openCards(R.id.nav_technology, R.id.tech_recycler_view, 3);
        // When a user is stored, the same button logs out.
        click(R.id.loginButton);
        waitDone();
        assertFalse(MainActivity.dataBase.isLoggedIn());
        // Once the server stops, openCards' count of 3 can only be met from the technology rows
        // kept in the database.
        server.stop();
        openCards(R.id.nav_technology, R.id.tech_recycler_view, 3);
    }

    @Test
    public void refreshButtonStaysWhileMovingBetweenPictureLists() {
        launch();
        waitDone();
        openCards(R.id.nav_photo_gallery, R.id.gallery_recycler_view, 3);
        openCards(R.id.nav_subsidy, R.id.subsidy_recycler_view, 2);
        openDrawerItem(R.id.nav_agent_list);
        waitDone();
        // Moving between two picture lists kept the button visible, since openCards checks it each
        // time. A screen that is not a picture list hides it.
        assertEquals(View.GONE, MainActivity.refreshButton.getVisibility());
    }

    @Test
    public void savedListsComeBackAfterRecreationWithoutARequest() {
        launch();
        waitDone();
        server.stop();
        // The server is down, so the five rows seen after recreate come from saved state.
        recreate();
        assertEquals(5, listView(R.id.daily_price_listView).getAdapter().getCount());
        assertEquals(activity.getString(R.string.daily_price), activity.getTitle().toString());

        // The fresh server is assigned back to the field, so that later stop calls act on it.
        server = market.MarketServer.start();
        openCards(R.id.nav_future_projects, R.id.gallery_recycler_view, 3);
        server.stop();
        // The future projects cards and the visible refresh button must both come back without a
        // request.
        recreate();
        RecyclerView rv = activity.findViewById(R.id.gallery_recycler_view);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("કોલ્ડ સ્ટોરેજ", text(card(rv, 0), R.id.cv_textView));
        assertEquals(View.VISIBLE, MainActivity.refreshButton.getVisibility());
    }

    @Test
    public void dailyIncomeWithNoRowsSurvivesRecreation() {
        Master.setFromDt("3/10/2026"); // a range kept from an earlier visit, with no inward
        Master.setToDt("4/10/2026");
        launch();
        waitDone();
        openDrawerItem(R.id.nav_daily_income);
        waitDone();
        // The screen is rebuilt while its kept range holds no rows. It must still show the kept
        // From date and an empty list.
        recreate();
        assertEquals("3/10/2026", text(activity.findViewById(R.id.flContent), R.id.dp_FromDt));
        assertEquals(0, listView(R.id.daily_income_listView).getCount());
    }

    @Test
    public void dateIsPickedAfterTheScreenTurnsWithThePickerOpen() {
        launch();
        waitDone();
        click(R.id.dp_PriceDt);
        // The activity is recreated while the picker is open. The latest dialog taken afterwards
        // must write into the new activity's date view, and 9 there is month 10, counted from
        // zero.
        recreate();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5/10/2026", text(activity.findViewById(R.id.flContent), R.id.dp_PriceDt));
    }

    @Test
    public void priceDetailKeepsItsTextsWhenRestored() {
        launch();
        waitDone();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContent, new DailyPriceDetail("ઓછો ભાવ", "ખોડલ ફૂડ્સ", "15", "ડુંગળી")).commitNow();
        restoreAfterProcessDeath();
        View content = activity.findViewById(R.id.flContent);
        assertEquals("ઓછો ભાવ", text(content, R.id.dpdl_head));
        assertEquals("ખોડલ ફૂડ્સ", text(content, R.id.dpdl_name));
        assertEquals("ડુંગળી", text(content, R.id.dpdl_jansi_name));
    }

    /** A load still running when the screen turns: its dialog goes with the old window, and the end is still told. */
    @Test
    public void turningWhileALoadRunsClosesItsDialog() throws IOException {
        launch();
        waitDone();
        // Each pair holds a drawer item and the list that screen fills.
        int[][] screens = {{R.id.nav_daily_income, R.id.daily_income_listView}, {R.id.nav_agent_list, R.id.agent_list_listView}};
        for (int[] screen : screens) {
            // The load started by the drawer item stays unfinished until hung is closed, which
            // keeps the loading dialog up across recreate().
            ServerSocket hung = hangServer();
            openDrawerItem(screen[0]);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Toasts are reset so that the check below sees only the toast reported for this load.
            ShadowToast.reset();
            recreate();
            assertFalse(loading.isShowing());
            hung.close();
            // Closing the socket makes the load fail, and the failure is still reported even
            // though the activity that started it is gone.
            waitFor(() -> "Data Not Loading".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, listView(screen[1]).getCount());
        }
    }

    /** A refresh that fails keeps what each picture list had stored and showed. */
    @Test
    public void failedRefreshKeepsEachStoredList() {
        launch();
        waitDone();
        // Each row holds a drawer item, a list id and the expected card count.
        int[][] lists = {{R.id.nav_photo_gallery, R.id.gallery_recycler_view, 3}, {R.id.nav_progress_work, R.id.progress_recycler_view, 2},
                {R.id.nav_subsidy, R.id.subsidy_recycler_view, 2}, {R.id.nav_technology, R.id.tech_recycler_view, 3}};
        for (int[] list : lists) {
            openCards(list[0], list[1], list[2]);
            server.stop();
            // The refresh runs with the server down, so the card count must stay as it was stored.
            click(R.id.refreshButton);
            waitDone();
            RecyclerView rv = activity.findViewById(list[1]);
            assertEquals(list[2], rv.getAdapter().getItemCount());
            // A new server is started so that the next list's openCards can load.
            server = market.MarketServer.start();
        }
        // After the failed refreshes the database still holds the three technology rows, so a
        // failed load leaves the stored list in place.
        assertEquals(3, MainActivity.dataBase.getTechnologyData().size());
    }
}
