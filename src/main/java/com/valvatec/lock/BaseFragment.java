package com.valvatec.lock;

import android.support.v4.app.Fragment;

/**
 * Base of the app's tab fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * @return true when the fragment used the Back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }
}
