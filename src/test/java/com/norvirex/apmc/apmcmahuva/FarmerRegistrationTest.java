/*
 * Exercises the farmer registration flow across its activities under Robolectric, using the server
 * the base class starts. The drawer's registration screen loads village and survey number lists,
 * and Next looks up the land record. The flow then goes straight to OTPVerificationActivity when
 * the record has a saved mobile number, or through a number dialog first. Each started intent is
 * taken from the shadow activity, its extras checked, and then built into the next screen by hand
 * with Robolectric.buildActivity. OTP codes are read back through the server's lastOtp. The
 * planting tests check that each save lowers the plantable area until entry locks. Other tests
 * cover the crop report chart, the guide, a survey number containing '+', a remade fragment view
 * and leaving mid-request.
 */
package com.norvirex.apmc.apmcmahuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.norvirex.apmc.apmcmahuva.FarmerRegistration.FarmerRegDetailsActivity;
import com.norvirex.apmc.apmcmahuva.FarmerRegistration.FarmerRegistrationGuide;
import com.norvirex.apmc.apmcmahuva.FarmerRegistration.FarmerRegistrationReport;
import com.norvirex.apmc.apmcmahuva.FarmerRegistration.OTPVerificationActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;

/** Farmer registration: land record, mobile number, OTP, crop planting entry, crop report, guide. */
public class FarmerRegistrationTest extends AppTestBase {

    /** A user's pick in a spinner: a touch, then the choice. */
    private void pick(Spinner spinner, int position) {
        // Touches first, then selects; the idle lets the spinner's item-selected listener run
        // before the caller's next step.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(position);
        idle();
    }

    /** Opens farmer registration, picks village and survey number by index and taps Next. */
    private void openRecord(int village, int sn) {
        launch();
        openDrawerItem(R.id.nav_farmer_registration);
        Spinner snSpinner = activity.findViewById(R.id.sNSpinner);
        waitFor(() -> snSpinner.getAdapter() != null && snSpinner.getAdapter().getCount() > 0);
        // Index 0 is the village already selected after loading, so only another index needs a
        // pick and a fresh wait for its survey numbers.
        if (village > 0) {
            pick(activity.findViewById(R.id.villageSpinner), village);
            waitFor(() -> snSpinner.getAdapter().getCount() > 0);
        }
        pick(snSpinner, sn);
        // Next must be visible after the survey number pick before it is clicked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
        click(R.id.btnNext);
    }

    private Intent started(Activity from) {
        // Waits until the activity asks to start another, then removes that intent from the
        // shadow's queue, so a later call sees the next one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The mobile number dialog, once shown. */
    private Dialog numberDialog() {
        // All three checks are needed: a dialog exists, it is showing, and it holds the number
        // field. An earlier progress dialog therefore does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_mob_no) != null);
        return ShadowDialog.getLatestDialog();
    }

    private String latestAlertMessage() {
        // Reads the latest AlertDialog's message through its shadow.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Goes through the land record of નવાગામ 19 (saved 9898067890, plantable 3) and its OTP. */
    private FarmerRegDetailsActivity plantingScreen() {
        openRecord(2, 1);
        // Builds the OTP screen from the captured intent and types the code the server recorded
        // for the saved number. Verify then starts the details screen, which is built from that
        // next intent.
        OTPVerificationActivity otp = Robolectric.buildActivity(OTPVerificationActivity.class, started(activity)).setup().get();
        waitFor(() -> server.lastOtp("9898067890") != null);
        ((EditText) otp.findViewById(R.id.et_otp)).setText(server.lastOtp("9898067890"));
        otp.findViewById(R.id.btn_verify_otp).performClick();
        return Robolectric.buildActivity(FarmerRegDetailsActivity.class, started(otp)).setup().get();
    }

    @Test
    public void savedNumberGoesStraightToOtpWithTheLandRecord() {
        openRecord(2, 1);
        Intent intent = started(activity);
        // The land record travels as string extras. The number goes under "mobileno", with isSaved
        // true, the plantable area, the farmer name, the village and the survey number.
        assertEquals(OTPVerificationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9898067890", intent.getStringExtra("mobileno"));
        assertTrue(intent.getBooleanExtra("isSaved", false));
        assertEquals("3", intent.getStringExtra("plantableArea"));
        assertEquals("લાભુબેન ચૌહાણ", intent.getStringExtra("farmerName"));
        assertEquals("નવાગામ", intent.getStringExtra("gaam"));
        assertEquals("19", intent.getStringExtra("sn"));
    }

    @Test
    public void noSavedNumberAsksForOneAndChecksIt() {
        openRecord(0, 2); // સુંદરપુર 112/1: no saved number, no farmer name
        Dialog dialog = numberDialog();
        EditText number = dialog.findViewById(R.id.et_mob_no);
        // Eight digits show the counter "8/10" and are refused on proceed with a field error, so
        // the number needs all ten digits.
        number.setText("98980123");
        assertEquals("8/10", ((TextView) dialog.findViewById(R.id.tv_digit_count)).getText().toString());
        dialog.findViewById(R.id.btn_proceed).performClick();
        assertEquals(activity.getString(R.string.enter_valid_mobile_no), number.getError().toString());

        // A number already saved on another record closes the dialog and shows an alert, and no
        // activity starts.
        number.setText("9898054321"); // kept on રામપુર 7
        dialog.findViewById(R.id.btn_proceed).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.already_register_mobile), latestAlertMessage());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);

        // Tapping Next again asks for a number again.
        click(R.id.btnNext);
        Dialog again = numberDialog();
        ((EditText) again.findViewById(R.id.et_mob_no)).setText("9812345678");
        again.findViewById(R.id.btn_proceed).performClick();
        Intent intent = started(activity);
        assertEquals("9812345678", intent.getStringExtra("mobileno"));
        // A typed number is sent with isSaved false and the record's plantable area of 4. A record
        // without a farmer name passes "-".
        assertFalse(intent.getBooleanExtra("isSaved", true));
        assertEquals("4", intent.getStringExtra("plantableArea"));
        assertEquals("-", intent.getStringExtra("farmerName"));
        assertEquals("112/1", intent.getStringExtra("sn"));
    }

    @Test
    public void otpIsSentAndOnlyTheRightOneOpensPlantingEntry() {
        openRecord(2, 1);
        ActivityController<OTPVerificationActivity> screen = Robolectric.buildActivity(OTPVerificationActivity.class, started(activity)).setup();
        OTPVerificationActivity first = screen.get();
        assertEquals(first.getString(R.string.otp_verification_heading), first.getTitle().toString());
        assertTrue(text(first, R.id.tv_otp_mobile_no).contains("9898067890"));
        waitFor(() -> server.lastOtp("9898067890") != null);
        String code = server.lastOtp("9898067890");
        EditText et = first.findViewById(R.id.et_otp);
        // Picks a wrong code that surely differs from the one sent: 000000, unless that is the
        // real code.
        et.setText(code.equals("000000") ? "111111" : "000000");
        first.findViewById(R.id.btn_verify_otp).performClick();
        // A wrong code is refused only after a wait for the server. An empty code is refused at
        // once with its own message.
        waitFor(() -> et.getError() != null);
        assertEquals(first.getString(R.string.otp_wrong), et.getError().toString());
        assertTrue(shadowOf(first).peekNextStartedActivity() == null);
        et.setText("");
        first.findViewById(R.id.btn_verify_otp).performClick();
        assertEquals(first.getString(R.string.otp_enter), et.getError().toString());

        // Turning the screen must not send a new code: the one received still works.
        OTPVerificationActivity otp = screen.recreate().get();
        ((EditText) otp.findViewById(R.id.et_otp)).setText(code);
        otp.findViewById(R.id.btn_verify_otp).performClick();
        // The right code starts the details screen and finishes the OTP screen. The number is
        // passed under "mobile", not the "mobileno" key the OTP screen received.
        Intent intent = started(otp);
        assertEquals(FarmerRegDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(otp.isFinishing());
        assertEquals("9898067890", intent.getStringExtra("mobile"));
        FarmerRegDetailsActivity details = Robolectric.buildActivity(FarmerRegDetailsActivity.class, intent).setup().get();
        assertEquals("લાભુબેન ચૌહાણ", text(details, R.id.tv_farmer_name));
        assertEquals("નવાગામ", text(details, R.id.tv_village_name));
        assertEquals("3", text(details, R.id.tv_area));
        assertEquals("3", text(details, R.id.tv_plantable_area));
    }

    @Test
    public void plantingEntrySavesAndLowersTheRemainingAreaUntilLocked() {
        FarmerRegDetailsActivity details = plantingScreen();
        Spinner crops = details.findViewById(R.id.cropSpinner);
        // The default season lists four crops, the first taking 120 days and index 1 taking 180.
        // Another season reloads three crops, and the selection must move to the first with its
        // own 70 days, not keep the old crop's days.
        waitFor(() -> crops.getCount() == 4);
        assertEquals("120 " + details.getString(R.string.days), text(details, R.id.tvCropTime));
        pick(crops, 1);
        assertEquals("180 " + details.getString(R.string.days), text(details, R.id.tvCropTime));
        // Another season: the crop shown and its days must belong together.
        pick(details.findViewById(R.id.seasonSpinner), 2);
        waitFor(() -> crops.getCount() == 3);
        assertEquals("મગ", crops.getSelectedItem());
        assertEquals("70 " + details.getString(R.string.days), text(details, R.id.tvCropTime));

        LocalDate today = LocalDate.now();
        // The planting date starts at today, shown as day/month/year without zero padding.
        assertEquals(today.getDayOfMonth() + "/" + today.getMonthValue() + "/" + today.getYear(), text(details, R.id.DtpDt));
        details.findViewById(R.id.DtpDt).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is zero-based, so the field reads month 6.
        picker.updateDate(2026, 5, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("20/6/2026", text(details, R.id.DtpDt));

        EditText area = details.findViewById(R.id.et_area);
        // Typing 9 against 3 remaining is cut to 3 and flagged, so the field never holds more than
        // the remaining area.
        area.setText("9");
        assertEquals("3", area.getText().toString());
        assertTrue(area.getError() != null);

        ArrayList<View> save = new ArrayList<>();
        // The save control is found by its visible text, and the first match is clicked.
        details.getWindow().getDecorView().findViewsWithText(save, "સેવ કરો", View.FIND_VIEWS_WITH_TEXT);
        area.setText("");
        save.get(0).performClick();
        assertEquals("યોગ્ય વિસ્તાર અહીં દાખલ કરો.", area.getError().toString());
        // Saving 1 of 3 leaves 2 and shows the saved alert. A later 2.5 is cut to the new limit of
        // 2.
        area.setText("1");
        save.get(0).performClick();
        waitFor(() -> text(details, R.id.tv_plantable_area).equals("2"));
        assertEquals(details.getString(R.string.data_save_for_farmer_report), latestAlertMessage());
        area.setText("2.5");
        assertEquals("2", area.getText().toString());

        // Saving the last 2 leaves 0. The area field is then disabled and the error card shown,
        // and any further save only alerts that no space is left.
        save.get(0).performClick();
        waitFor(() -> text(details, R.id.tv_plantable_area).equals("0"));
        assertFalse(area.isEnabled());
        assertEquals(View.VISIBLE, details.findViewById(R.id.error_cardView).getVisibility());
        save.get(0).performClick();
        assertEquals(details.getString(R.string.no_space_available), latestAlertMessage());
    }

    @Test
    public void recordWithNoAreaLeftOpensLocked() {
        // Extras built by hand with plantable area 0 make the screen open already locked and alert
        // without any save.
        Intent intent = new Intent().putExtra("plantableArea", "0").putExtra("area", "3")
                .putExtra("gaam", "નવાગામ").putExtra("sn", "19").putExtra("mobile", "9898067890");
        FarmerRegDetailsActivity details = Robolectric.buildActivity(FarmerRegDetailsActivity.class, intent).setup().get();
        assertFalse(details.findViewById(R.id.et_area).isEnabled());
        assertEquals(View.VISIBLE, details.findViewById(R.id.error_cardView).getVisibility());
        assertEquals(details.getString(R.string.no_space_available), latestAlertMessage());
    }

    @Test
    public void saveRefusedByServerKeepsTheAreaAndSaysSo() {
        // Two screens on the same record: the second still offers the area the first has planted.
        Intent intent = new Intent().putExtra("plantableArea", "3").putExtra("area", "3")
                .putExtra("gaam", "નવાગામ").putExtra("sn", "19").putExtra("mobile", "9898067890");
        FarmerRegDetailsActivity first = Robolectric.buildActivity(FarmerRegDetailsActivity.class, intent).setup().get();
        FarmerRegDetailsActivity stale = Robolectric.buildActivity(FarmerRegDetailsActivity.class, intent).setup().get();
        waitFor(() -> ((Spinner) stale.findViewById(R.id.cropSpinner)).getCount() > 0
                && ((Spinner) first.findViewById(R.id.cropSpinner)).getCount() > 0);
        ((EditText) first.findViewById(R.id.et_area)).setText("2");
        // saveData is invoked directly with a null view argument.
        first.saveData(null);
        waitFor(() -> text(first, R.id.tv_plantable_area).equals("1"));
        ((EditText) stale.findViewById(R.id.et_area)).setText("3");
        // After the first save only 1 remains on the server, so the stale screen's request for 3
        // is refused. It shows the failure toast and keeps its displayed 3 rather than
        // subtracting.
        stale.saveData(null);
        waitFor(() -> "Failed to save data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", text(stale, R.id.tv_plantable_area));
    }

    @Test
    public void cropReportShowsTotalsAndChartsEachCrop() throws Exception {
        launch();
        openDrawerItem(R.id.nav_farmer_registration);
        click(R.id.tvReport);
        FarmerRegistrationReport report = Robolectric.buildActivity(FarmerRegistrationReport.class, started(activity)).setup().get();
        assertEquals(report.getString(R.string.crop_report_heading), report.getTitle().toString());
        // Waits until the summary text is filled. The two summaries must contain 45.5 and 9.5 with
        // the vigha unit.
        waitFor(() -> text(report, R.id.textView6).length() > 0);
        assertTrue(text(report, R.id.textView6).contains("45.5 વીઘા"));
        assertTrue(text(report, R.id.textView5).contains("9.5 વીઘા"));
        BarChart chart = report.findViewById(R.id.barchar);
        IndexAxisValueFormatter labels = chart.getXAxis().getValueFormatter();
        assertEquals("મગફળી", labels.getFormattedValue(0));
        assertEquals("કપાસ", labels.getFormattedValue(1));
        assertEquals("ઘઉં", labels.getFormattedValue(2));
        // The chart's data is read from BarChart's "data" field by reflection. The first data set
        // has three entries, and the third, ઘઉં, has height 2.5.
        Field f = BarChart.class.getDeclaredField("data");
        f.setAccessible(true);
        BarData data = (BarData) f.get(chart);
        assertEquals(3, data.getDataSets().get(0).getEntryCount());
        assertEquals(2.5f, data.getDataSets().get(0).getEntryForIndex(2).getY(), 0f);
    }

    @Test
    public void guideOpensFromRegistrationAndUpCloses() {
        launch();
        openDrawerItem(R.id.nav_farmer_registration);
        click(R.id.btnFarmerGuide);
        FarmerRegistrationGuide guide = Robolectric.buildActivity(FarmerRegistrationGuide.class, started(activity)).setup().get();
        assertEquals(guide.getString(R.string.registration_guide_heading), guide.getTitle().toString());
        assertTrue(text(guide, R.id.tv_registration_guide).startsWith("૧. ગામ પસંદ કરો"));
        // Choosing the home (up) menu item must finish the guide.
        shadowOf(guide).clickMenuItem(android.R.id.home);
        assertTrue(guide.isFinishing());
    }

    /** A survey number with a '+' reaches the server whole: its record is found and a planting on it saved. */
    @Test
    public void surveyNumberWithAPlusFindsItsRecordAndSaves() {
        openRecord(2, 2); // નવાગામ 45+46, saved 9898011223, plantable 2
        Intent intent = started(activity);
        assertEquals("9898011223", intent.getStringExtra("mobileno"));
        // Skips the OTP step by copying the number into the "mobile" extra the details screen
        // reads.
        intent.putExtra("mobile", "9898011223");
        FarmerRegDetailsActivity details = Robolectric.buildActivity(FarmerRegDetailsActivity.class, intent).setup().get();
        waitFor(() -> ((Spinner) details.findViewById(R.id.cropSpinner)).getCount() > 0);
        ((EditText) details.findViewById(R.id.et_area)).setText("1.5");
        details.saveData(null);
        // 2 minus 1.5 leaves 0.5, so the record was found and updated under its full survey
        // number, '+' included.
        waitFor(() -> text(details, R.id.tv_plantable_area).equals("0.5"));
    }

    /** The registration view made again on the same fragment gets its lists again. */
    @Test
    public void registrationViewMadeAgainFillsItsSpinners() {
        launch();
        openDrawerItem(R.id.nav_farmer_registration);
        waitFor(() -> ((Spinner) activity.findViewById(R.id.sNSpinner)).getCount() > 0);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment registration = fm.findFragmentById(R.id.flContent);
        // Detaching and attaching destroys and remakes the fragment's view on the same instance.
        // The new view must fill three survey numbers and three villages again.
        fm.beginTransaction().detach(registration).commitNow();
        fm.beginTransaction().attach(registration).commitNow();
        waitFor(() -> ((Spinner) activity.findViewById(R.id.sNSpinner)).getCount() == 3);
        assertEquals(3, ((Spinner) activity.findViewById(R.id.villageSpinner)).getCount());
    }

    @Test
    public void leavingWhileTheLandRecordLoadsStaysOnTheNewScreen() {
        launch();
        openDrawerItem(R.id.nav_farmer_registration);
        Spinner snSpinner = activity.findViewById(R.id.sNSpinner);
        waitFor(() -> snSpinner.getCount() > 0);
        pick(snSpinner, 1);
        // Next is tapped and the drawer moves to Committee before the land record arrives. Once
        // the request ends, no activity may start and the Committee title must stay.
        activity.findViewById(R.id.btnNext).performClick();
        openDrawerItem(R.id.nav_committee);
        waitDone();
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
        assertEquals(activity.getString(R.string.committee), activity.getTitle().toString());
    }
}
