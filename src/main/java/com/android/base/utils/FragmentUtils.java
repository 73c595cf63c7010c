package com.android.base.utils;

import androidx.fragment.app.Fragment;

public class FragmentUtils {

    /**
     * True while the fragment is added to an activity that is not finishing.
     */
    public static boolean isValid(Fragment fragment) {
        // The null check comes first; requireActivity cannot throw once isAdded is true.
        return fragment != null && fragment.isAdded() && !fragment.requireActivity().isFinishing();
    }
}
