/*
 * Declares a service fragment that adds nothing to BaseServiceFragment.
 */
package com.veldato.panjiang.fragment;

public class LivelihoodServiceFragment extends BaseServiceFragment {

    public LivelihoodServiceFragment() {
    }

}
