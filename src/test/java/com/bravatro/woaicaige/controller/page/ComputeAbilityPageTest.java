package com.bravatro.woaicaige.controller.page;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bravatro.woaicaige.PageTest;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.remote.loader.LoaderCredit;

import org.junit.Test;

public class ComputeAbilityPageTest extends PageTest {

    @Test
    public void showsTheComputeAbilityAndItsRecords() throws Exception {
        login("20001");
        boolean[] exchanged = {false};
        LoaderCredit.getInstance().exchangeTicket("2").subscribe(response -> exchanged[0] = true);
        await(() -> exchanged[0]);
        ComputeAbilityPage page = open(ComputeAbilityPage.nevv());
        await(() -> page.records.size() == 1);
        assertEquals("算力：20", text(page.vTotal));
        assertEquals("兑换券  +20", page.records.get(0).get("desc"));
        assertEquals(View.GONE, page.view().findViewById(R.id.dec_about).getVisibility());
    }
}
