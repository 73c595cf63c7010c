/*
 * load() feeds the list page by page. Each response brings the total, a page of records and the
 * lastTime cursor that the next request sends. Subclasses change what is shown through name, value
 * and records. The loading and end flags keep onScroll from sending duplicate or useless requests.
 */
package com.bravatro.woaicaige.controller.page;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.net.exception.ApiException;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.settings.AboutDec;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderCredit;
import com.bravatro.woaicaige.remote.model.VmDecInfo;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The PPB page: the balance and the records, older ones loaded as the list scrolls to its end.
 */
public class DecPage extends BaseFragment {

    public TextView vTotal;
    public ListView vList;
    /**
     * Backs the SimpleAdapter directly. Rows are appended here and then announced with
     * notifyDataSetChanged.
     */
    public final List<Map<String, String>> records = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * The paging cursor. It is 0 for the first request and then replaced by each response's
     * lastTime.
     */
    private long lastTime;
    /**
     * loading blocks overlapping requests, since onScroll fires many times. end stops paging once
     * a page comes back empty.
     */
    private boolean loading, end;

    public static DecPage nevv() {
        return new DecPage();
    }

    @Override
    public int layoutId() {
        return R.layout.page_dec;
    }

    @Override
    public int viewId() {
        return R.id.page_dec;
    }

    protected String name() {
        return "PPB";
    }

    /**
     * PPB comes in hundredths.
     */
    protected String value(int amount) {
        // For example, 250 becomes 2.5f and shows as "2.5"; 100 shows as "1.0".
        return String.valueOf(amount / 100f);
    }

    protected Observable<? extends VmDecInfo> records(long lastTime) {
        return LoaderCredit.getInstance().getDecList(lastTime);
    }

    @Override
    public void onInit() {
        actionbar().setTitle("我的" + name());
        vTotal = findView(R.id.dec_total);
        vList = findView(R.id.dec_list);
        adapter = new SimpleAdapter(getContext(), records, android.R.layout.simple_list_item_2,
                new String[]{"desc", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        vList.setAdapter(adapter);
        vList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // With first 10, visible 5 and total 15, the sum reaches 15 and a load starts. An
                // empty list (total 0) never triggers one.
                if (total > 0 && first + visible >= total) {
                    load();
                }
            }
        });
        findView(R.id.dec_about).setOnClickListener(v -> open(AboutDec.nevv()));
        // The first page is requested directly, because onScroll never fires a load for an empty
        // list.
        load();
    }

    private void load() {
        if (loading || end) {
            return;
        }
        loading = true;
        records(lastTime).subscribe(new ResponseObserver<VmDecInfo>(disposable) {
            @Override
            public void onSuccess(VmDecInfo info) {
                loading = false;
                // Only an empty page ends paging; a short but non-empty page still allows one more
                // request.
                end = info.list.isEmpty();
                lastTime = info.lastTime;
                // The total is rewritten from every page, so it shows the latest server value.
                vTotal.setText(name() + "：" + value(info.total));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                for (VmDecInfo.Record record : info.list) {
                    Map<String, String> row = new HashMap<>();
                    // Each amount goes through value(), so the subclass unit also applies to the
                    // rows.
                    row.put("desc", record.desc + "  +" + value(record.amount));
                    row.put("time", format.format(record.time));
                    records.add(row);
                }
                adapter.notifyDataSetChanged();
                // Set only after the first response, so the empty view does not flash while the
                // first page is loading.
                vList.setEmptyView(findView(R.id.dec_empty));
            }

            @Override
            public void onFailure(ApiException e) {
                super.onFailure(e);
                // Clears only loading, so the next scroll to the end retries the same lastTime.
                loading = false;
            }
        });
    }
}
