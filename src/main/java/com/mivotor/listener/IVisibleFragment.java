/*
 * Callback through which the implementer receives a Fragment.
 */
package com.mivotor.listener;

import androidx.fragment.app.Fragment;

public interface IVisibleFragment {
    void getVisibleFragment(Fragment fragment);
}
