// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_recommen_sublist.xml
// (the compiler plugin is gone from Kotlin 2.x): one property per view id the code uses.
package kotlinx.android.synthetic.main.activity_recommen_sublist

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.veldato.module.common.views.StatefulLayout
import com.veldato.panjiang.R

val Activity.leftList: RecyclerView get() = findViewById(R.id.leftList)
val Activity.rightlist: RecyclerView get() = findViewById(R.id.rightlist)
val Activity.content_Layout: LinearLayout get() = findViewById(R.id.content_Layout)
val Activity.rootStateLayout: StatefulLayout get() = findViewById(R.id.rootStateLayout)
val Activity.rightState: StatefulLayout get() = findViewById(R.id.rightState)
