/*
 * Placeholder fragment whose only content is the layout's empty state.
 */
package com.veldato.panjiang.fragment;

import android.view.View;

import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;

public class BlankFragment extends BaseFragment {

    public static BlankFragment newInstance() {
        return new BlankFragment();
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_blank, null);
        statefulLayout = view.findViewById(R.id.statefulLayout);
        // The empty state is shown as soon as the view is built, since initData loads nothing.
        showEmpty();
        return view;
    }

    @Override
    public void initData() {
    }
}
