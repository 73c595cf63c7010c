/*
 * onInit wires the invite code, the copy button and the share buttons from local data. loadMaster
 * fills the master row from the server and calls itself again after a code is bound, so the row
 * switches to the master's name.
 */
package com.bravatro.woaicaige.controller.page;

import android.view.View;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.HClipboard;
import com.android.base.helper.Toast;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.manager.helper.HShare;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderInvite;
import com.bravatro.woaicaige.remote.model.VmInvitePage;
import com.bravatro.woaicaige.views.overlay.common.OverlayBindMaster;

/**
 * Invite friends: the user's invite code to copy, sharing to the four channels (each button's tag),
 * and the user's master, or the entry to fill in an invite code while there is none.
 */
public class InviteFriendsPage extends BaseFragment {

    public TextView vMaster;

    public static InviteFriendsPage nevv() {
        return new InviteFriendsPage();
    }

    @Override
    public int layoutId() {
        return R.layout.page_invite_friends;
    }

    @Override
    public int viewId() {
        return R.id.page_invite_friends;
    }

    @Override
    public void onInit() {
        actionbar().setTitle("邀请好友");
        TextView vCode = findView(R.id.page_invite_friends_code);
        // The invite code is the user's ID, so both this text and the copied value are "" for a
        // user without one.
        vCode.setText("我的邀请码：" + App.userId());
        findView(R.id.page_invite_friends_copy).setOnClickListener(v -> {
            HClipboard.copy(App.userId());
            Toast.show("已复制邀请码");
        });
        // One shared listener; each button's String tag names the channel passed to HShare.share,
        // so every button needs a tag.
        View.OnClickListener share = v -> HShare.share(this, (String) v.getTag());
        for (int id : new int[]{R.id.page_invite_friends_wechat, R.id.page_invite_friends_moment,
                R.id.page_invite_friends_qq, R.id.page_invite_friends_qzone}) {
            findView(id).setOnClickListener(share);
        }
        vMaster = findView(R.id.page_invite_friends_my_master);
        loadMaster();
    }

    private void loadMaster() {
        LoaderInvite.getInstance()
                .invitePage()
                .subscribe(new ResponseObserver<VmInvitePage>(disposable) {
                    @Override
                    public void onSuccess(VmInvitePage page) {
                        // With no master the row becomes an entry, and binding a code reloads the
                        // page data so the row shows the new master.
                        if (page.myMaster == null) {
                            vMaster.setText("填写邀请码");
                            vMaster.setOnClickListener(v -> OverlayBindMaster.showInsertInviteCode(InviteFriendsPage.this, () -> loadMaster()));
                        } else {
                            vMaster.setText("我的师傅：" + page.myMaster.nickName);
                            // Removes the entry listener that an earlier load may have set, so the
                            // row becomes plain text once a master exists.
                            vMaster.setOnClickListener(null);
                        }
                    }
                });
    }
}
