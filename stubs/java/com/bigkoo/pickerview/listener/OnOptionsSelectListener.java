// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview); not the library itself.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index in each column (the stand-in has one column, so options2 and options3 are 0). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
