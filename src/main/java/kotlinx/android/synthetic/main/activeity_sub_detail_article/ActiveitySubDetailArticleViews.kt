// Stand-in for the Kotlin Android Extensions synthetic properties of layout activeity_sub_detail_article.xml
// (the compiler plugin is gone from Kotlin 2.x): one property per view id the code uses.
package kotlinx.android.synthetic.main.activeity_sub_detail_article

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.veldato.module.common.views.StatefulLayout
import com.veldato.panjiang.R

val Activity.statefullayout: StatefulLayout get() = findViewById(R.id.statefullayout)
val Activity.mRefresh: SmartRefreshLayout get() = findViewById(R.id.mRefresh)
val Activity.mArticleList: RecyclerView get() = findViewById(R.id.mArticleList)
