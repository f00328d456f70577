/*
 * Checks the drawer screens whose content is built into the app. Each test opens a drawer item,
 * confirms the activity title equals that screen's string resource, and then reads rows from its
 * RecyclerView or ListView. row() forces a layout pass at a fixed 1080 by 1920 size so that a
 * holder exists for the wanted position. shown() reads the fragment in flContent, which lets card
 * clicks be checked for opening a detail fragment and for going back.
 */
package com.norvirex.apmc.apmcmahuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.apmc.apmcmahuva.ContactUs.ContactUsDetail;
import com.norvirex.apmc.apmcmahuva.FarmerTraining.FarmerTraining;
import com.norvirex.apmc.apmcmahuva.FarmerTraining.FarmerTrainingDetail;

import org.junit.Test;

/** The screens with fixed content. */
public class FixedScreensTest extends AppTestBase {

    /** Lays the grid out, scrolled to the row, and gives back that row's view. */
    private View row(int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // Scrolling only records the target position. The measure and layout that follow make the
        // RecyclerView bind holders, and without them findViewHolderForAdapterPosition returns
        // null.
        rv.scrollToPosition(position);
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // If the position is still unbound after layout, this throws NullPointerException, so the
        // test fails here instead of asserting on the wrong row.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment shown() {
        // flContent is the container the drawer screens are placed in, so the fragment found there
        // tells which screen is current.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void committeeShowsEveryMemberWithDesignationAndMobile() {
        launch();
        openDrawerItem(R.id.nav_committee);
        assertEquals(activity.getString(R.string.committee), activity.getTitle().toString());
        RecyclerView rv = activity.findViewById(R.id.video_recycler_view);
        // With 17 rows, checking positions 0 and 16 pins both ends of the list, so a row dropped
        // or added at either end fails the test.
        assertEquals(17, rv.getAdapter().getItemCount());
        View first = row(R.id.video_recycler_view, 0);
        assertEquals("શ્રી રમેશભાઈ કે. વ્યાસ", text(first, R.id.cmt_detail));
        assertEquals("ચેરમેનશ્રી", text(first, R.id.cmt_desig));
        assertEquals("9000000001", text(first, R.id.cmt_mobile));
        View last = row(R.id.video_recycler_view, 16);
        assertEquals("શ્રી સુરેશભાઈ એચ. મકવાણા", text(last, R.id.cmt_detail));
        assertEquals("સેક્રેટરી", text(last, R.id.cmt_desig));
        assertEquals("9000000017", text(last, R.id.cmt_mobile));
    }

    @Test
    public void chairmanMessageInGujaratiFont() {
        launch();
        openDrawerItem(R.id.nav_chairman);
        assertEquals(activity.getString(R.string.chairman), activity.getTitle().toString());
        TextView caption = activity.findViewById(R.id.cc_textView4);
        assertTrue(caption.getText().toString().startsWith("રમેશભાઈ વ્યાસ\nચેરમેનશ્રી,"));
        // assertSame, not equals: the caption must use the very Typeface object held in
        // MainActivity.newGujFont.
        assertSame(MainActivity.newGujFont, caption.getTypeface());
    }

    @Test
    public void facilitiesListed() {
        launch();
        openDrawerItem(R.id.nav_facility);
        assertEquals(activity.getString(R.string.facility), activity.getTitle().toString());
        ListView list = listView(R.id.facility_listView);
        assertEquals(19, list.getAdapter().getCount());
        // The adapter items are plain strings, so position 1, the second line, is compared
        // directly to text.
        assertEquals("યાર્ડનાં બંને પ્રવેશદ્વારો અદ્યતન છે.", list.getAdapter().getItem(1));
    }

    @Test
    public void trainingCardOpensDetailAndBackReturns() {
        launch();
        openDrawerItem(R.id.nav_farmer_training);
        assertEquals(activity.getString(R.string.farmer_training), activity.getTitle().toString());
        View card = row(R.id.ft_recycler_view, 2);
        assertEquals("Training 3", text(card, R.id.ft_detail));
        card.performClick();
        // idle() runs before shown() is read, so that the fragment change started by the click has
        // taken place.
        idle();
        assertTrue(shown() instanceof FarmerTrainingDetail);
        assertEquals("First", listView(R.id.ft_listView).getAdapter().getItem(0));
        // Back can only return to FarmerTraining if opening the detail left the list reachable on
        // the back stack.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof FarmerTraining);
    }

    @Test
    public void contactCardOpensDetail() {
        launch();
        openDrawerItem(R.id.nav_contact_us);
        assertEquals(activity.getString(R.string.contact_us), activity.getTitle().toString());
        // Contact Us reuses the farmer training ids ft_recycler_view, ft_detail and ft_listView.
        RecyclerView rv = activity.findViewById(R.id.ft_recycler_view);
        assertEquals(4, rv.getAdapter().getItemCount());
        View card = row(R.id.ft_recycler_view, 3);
        assertEquals("Contact 4", text(card, R.id.ft_detail));
        card.performClick();
        idle();
        assertTrue(shown() instanceof ContactUsDetail);
        assertEquals(3, listView(R.id.ft_listView).getAdapter().getCount());
    }

    @Test
    public void cardsStillOpenTheirDetailAfterRecreation() {
        // The adapters keep the activity in a static field, which must follow the new activity.
        launch();
        openDrawerItem(R.id.nav_farmer_training);
        recreate();
        // The click happens on the rebuilt screen, and the detail must appear in the new
        // activity's flContent.
        row(R.id.ft_recycler_view, 0).performClick();
        idle();
        assertTrue(shown() instanceof FarmerTrainingDetail);
    }
}
