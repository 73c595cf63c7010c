/*
 * Reuses all of DecPage's paging and list. It changes only the title word, the unit (whole
 * numbers, no division), the record source and hides the about link.
 */
package com.bravatro.woaicaige.controller.page;

import com.android.base.helper.Ui;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.remote.loader.LoaderCredit;
import com.bravatro.woaicaige.remote.model.VmDecInfo;

import io.reactivex.Observable;

/**
 * The compute-ability page: the user's compute ability and its records, as the PPB page shows them.
 */
public class ComputeAbilityPage extends DecPage {

    public static ComputeAbilityPage nevv() {
        return new ComputeAbilityPage();
    }

    @Override
    protected String name() {
        return "算力";
    }

    @Override
    protected String value(int amount) {
        // Shows the raw amount: 250 stays "250", where DecPage would show "2.5".
        return String.valueOf(amount);
    }

    @Override
    protected Observable<? extends VmDecInfo> records(long lastTime) {
        return LoaderCredit.getInstance().getRateList(lastTime);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit, which has already attached the click listener that opens
        // AboutDec.
        Ui.hide(findView(R.id.dec_about));
    }
}
