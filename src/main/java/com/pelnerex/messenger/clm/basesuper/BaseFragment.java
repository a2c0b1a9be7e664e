package com.pelnerex.messenger.clm.basesuper;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's pages.
 */
public class BaseFragment extends Fragment {
}
