/*
 * Checks the first screen after launch: the title is the daily price string, MainActivity's static
 * database and Gujarati font are set, the button reads LOGIN, and the daily price list ends up
 * with at least one row.
 */
package com.norvirex.apmc.apmcmahuva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void opensWithDrawerToolbarAndDailyPrice() {
        launch();
        assertEquals(activity.getString(R.string.daily_price), activity.getTitle().toString());
        assertNotNull(MainActivity.dataBase);
        assertNotNull(MainActivity.newGujFont);
        assertEquals("LOGIN", ((Button) activity.findViewById(R.id.loginButton)).getText().toString());
        // The rows arrive after launch, so the test waits for them before counting.
        waitForRows(R.id.daily_price_listView);
        ListView list = listView(R.id.daily_price_listView);
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
