/*
 * Checks the balance list page as user 20001: the first load fills ten records, newest first, and
 * shows the 12.0 total. Scrolling to the end pulls in the two older records. The about button
 * opens AboutDec.
 */
package com.bravatro.woaicaige.controller.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.settings.AboutDec;

import org.junit.Test;

public class DecPageTest extends AppRun {

    @Test
    public void showsTheBalanceAndOlderRecordsOnScroll() {
        login("20001");
        DecPage page = DecPage.nevv();
        activity.open(page);
        waitFor(() -> page.records.size() == 10);
        assertEquals("PPB：12.0", page.vTotal.getText().toString());
        assertEquals("猜对第12首歌  +1.0", page.records.get(0).get("desc"));
        // Selecting row 9, the last of the first ten, should load the older records, so the list
        // grows from 10 to 12 and index 11 holds the first song.
        page.vList.setSelection(9);
        waitFor(() -> page.records.size() == 12);
        assertEquals("猜对第1首歌  +1.0", page.records.get(11).get("desc"));
        click(page, R.id.dec_about);
        assertTrue(top() instanceof AboutDec);
    }
}
