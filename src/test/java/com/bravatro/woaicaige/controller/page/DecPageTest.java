package com.bravatro.woaicaige.controller.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravatro.woaicaige.PageTest;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.settings.AboutDec;

import org.junit.Test;

public class DecPageTest extends PageTest {

    @Test
    public void showsTheBalanceAndOlderRecordsOnScroll() throws Exception {
        login("20001");
        DecPage page = open(DecPage.nevv());
        await(() -> page.records.size() == 10);
        assertEquals("PPB：12.0", text(page.vTotal));
        assertEquals("猜对第12首歌  +1.0", page.records.get(0).get("desc"));
        page.vList.setSelection(9);
        await(() -> page.records.size() == 12);
        assertEquals("猜对第1首歌  +1.0", page.records.get(11).get("desc"));
        page.view().findViewById(R.id.dec_about).performClick();
        idle();
        assertTrue(activity.top() instanceof AboutDec);
    }
}
