package org.elmenex.fragment;

import android.app.Fragment;

/**
 * Adds no behaviour; subclasses get plain Fragment behaviour.
 */
public class BaseFragment extends Fragment {

}
