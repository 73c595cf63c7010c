/*
 * Shows a dialog where the user types an invite code. Pressing OK with a non-blank code asks the
 * invite loader for the code's master. On success it toasts the master's nickname, closes the
 * dialog and runs the optional callback. On failure the dialog stays open and the error's display
 * message is toasted.
 */
package com.bravatro.woaicaige.views.overlay.common;

import android.widget.EditText;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Toast;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Call;
import com.android.base.view.Overlay;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderInvite;
import com.bravatro.woaicaige.remote.model.VmMasterInfo;

/**
 * The dialog to fill in an invite code: binds the code's owner as the user's master.
 */
public class OverlayBindMaster {

    /**
     * call, if any, runs once the master is bound.
     */
    public static void showInsertInviteCode(BaseFragment fragment, Call call) {
        Overlay.on(R.layout.overlay_bind_master)
                .onShowCall((overlay, view) -> view.findViewById(R.id.bind_master_ok).setOnClickListener(v -> {
                    // The text is trimmed and then checked, so an empty or whitespace-only code is
                    // refused locally and sends no request.
                    String code = ((EditText) view.findViewById(R.id.bind_master_code)).getText().toString().trim();
                    if (code.isEmpty()) {
                        Toast.show("请输入邀请码");
                        return;
                    }
                    LoaderInvite.getInstance()
                            .getMasterInfo(code)
                            .subscribe(new ResponseObserver<VmMasterInfo>(fragment.disposable) {
                                @Override
                                public void onSuccess(VmMasterInfo master) {
                                    Toast.show("已绑定师傅：" + master.nickName);
                                    // The dialog is dismissed before the callback, so the callback
                                    // always runs with the dialog already gone.
                                    overlay.dismiss();
                                    if (call != null) {
                                        call.back();
                                    }
                                }

                                @Override
                                public void onFailure(ApiException e) {
                                    // The base handling runs first and then the server's message
                                    // is shown; the dialog is not dismissed, so the user can
                                    // correct the code and press OK again.
                                    super.onFailure(e);
                                    Toast.show(e.getDisplayMessage());
                                }
                            });
                }))
                .show(fragment.activity());
    }
}
