// Stand-in for the maker's ad SDK (com.coohua.adsdkgroup): the "not interested" callback of an image ad.
package com.coohua.adsdkgroup.callback;

public interface DislikeListener {
    void onSelected(int position, String value);

    void onCancel();
}
