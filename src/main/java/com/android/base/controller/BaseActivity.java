/*
 * Keeps the page stack in two places at once, the pages list and the fragment manager, and each
 * method changes both together. open hides the current top and adds the new page on top, close
 * removes a page and shows the one beneath it, and back presses go to the top page first. The list
 * changes at once, while the fragment transactions commit later.
 */
package com.android.base.controller;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.base.permission.HPermission;
import com.android.base.view.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a stack of pages in its content view: the top page shows, the ones below are hidden.
 * Pages are not restored after the activity is recreated. Hands permission results to HPermission
 * and its resume and end to the overlays it shows.
 */
public class BaseActivity extends FragmentActivity {

    public final List<BaseFragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state stops the fragment manager from bringing back
        // old fragments that the empty pages list would not know about.
        super.onCreate(null);
    }

    public BaseFragment top() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public void open(Navigatable page) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (top() != null) {
            t.hide(top());
        }
        // Only a BaseFragment can be opened; any other Navigatable fails this cast.
        // commitAllowingStateLoss lets a page open even after the state has been saved.
        t.add(android.R.id.content, (BaseFragment) page).commitAllowingStateLoss();
        pages.add((BaseFragment) page);
    }

    public void close(BaseFragment page) {
        // A page that is not on the stack, or was already closed, is ignored, so a second close
        // does nothing.
        if (!pages.remove(page)) {
            return;
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction().remove(page);
        if (top() != null) {
            t.show(top());
        } else {
            // Closing the last page also ends the activity.
            finish();
        }
        // The page's close callback runs only once the removal has committed.
        t.runOnCommit(page::closed).commitAllowingStateLoss();
    }

    public void closeAll() {
        // The copy lets the loop still see the pages after the list is cleared; nothing is shown
        // and the activity stays open.
        List<BaseFragment> closing = new ArrayList<>(pages);
        pages.clear();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (BaseFragment page : closing) {
            t.remove(page).runOnCommit(page::closed);
        }
        t.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        BaseFragment top = top();
        if (top == null) {
            super.onBackPressed();
        } else if (!top.onBackPressed()) {
            close(top);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Overlay.resumeAll(this);
    }

    @Override
    protected void onDestroy() {
        Overlay.dismissAll(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HPermission.onResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HPermission.onSettingsResult(this, requestCode);
    }
}
