package com.bririvio.daylight.view;

import androidx.fragment.app.Fragment;

/**
 * Base fragment that can be asked to refresh its content
 */
public class BaseFragment extends Fragment {
    /**
     * Does nothing by default; subclasses override it to redraw controls from the shared light's
     * current state.
     */
    public void refreshFragment(){

    }
}
