// Stand-in for the maker's ad SDK (com.coohua.adsdkgroup): a draw video that renders its own template; a plain view, plays nothing.
package com.coohua.adsdkgroup.model.video;

import android.view.ViewGroup;

public class CAdVideoTTDrawTemplate extends CAdVideoData {

    public void renderDraw(ViewGroup container) {
        CAdVideoTTDraw.plainView(container);
    }
}
