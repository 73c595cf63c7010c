/*
 * Logs in user 20001 and exchanges ticket 2 on the stub server through a direct call. It then
 * opens ComputeAbilityPage and waits for its single record. The total must read 算力：20, the record
 * 兑换券  +20, and the dec_about view must be gone.
 */
package com.bravatro.woaicaige.controller.page;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;

import org.junit.Test;

public class ComputeAbilityPageTest extends AppRun {

    @Test
    public void showsTheComputeAbilityAndItsRecords() throws Exception {
        login("20001");
        call("shua-music/user/exchangeTicket?id=2");
        ComputeAbilityPage page = ComputeAbilityPage.nevv();
        activity.open(page);
        waitFor(() -> page.records.size() == 1);
        assertEquals("算力：20", page.vTotal.getText().toString());
        assertEquals("兑换券  +20", page.records.get(0).get("desc"));
        assertEquals(View.GONE, page.view().findViewById(R.id.dec_about).getVisibility());
    }
}
