package com.ralnelin.reader.fragment;

import android.support.v4.app.Fragment;

/**
 * The support Fragment that {@link BaseFragment} builds its lifecycle handling on.
 */
public abstract class LifecycleFragment extends Fragment {
}
