// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_mediaconvergence_channel.xml
// (the compiler plugin is gone from Kotlin 2.x): one property per view id the code uses.
package kotlinx.android.synthetic.main.fragment_mediaconvergence_channel

import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.veldato.module.common.views.StatefulLayout
import com.veldato.panjiang.R
import com.veldato.panjiang.widget.NoParentInterceptRecycleView

val Fragment.layout_mysubscription: RelativeLayout get() = view!!.findViewById(R.id.layout_mysubscription)
val Fragment.layout_recommendsubscription: RelativeLayout get() = view!!.findViewById(R.id.layout_recommendsubscription)
val Fragment.layout_subrefresh: ConstraintLayout get() = view!!.findViewById(R.id.layout_subrefresh)
val Fragment.mTopRecycleView: NoParentInterceptRecycleView get() = view!!.findViewById(R.id.mTopRecycleView)
val Fragment.mRecommendSubRecyclerView: RecyclerView get() = view!!.findViewById(R.id.mRecommendSubRecyclerView)
val Fragment.mArticleRecyclerView: RecyclerView get() = view!!.findViewById(R.id.mArticleRecyclerView)
val Fragment.imagelayout: ConstraintLayout get() = view!!.findViewById(R.id.imagelayout)
val Fragment.divider11: View get() = view!!.findViewById(R.id.divider11)
val Fragment.articlelist_statefullayout: StatefulLayout get() = view!!.findViewById(R.id.articlelist_statefullayout)
val Fragment.no_subscribe_statelayout: StatefulLayout get() = view!!.findViewById(R.id.no_subscribe_statelayout)
val Fragment.artcle_loadmore: SmartRefreshLayout get() = view!!.findViewById(R.id.artcle_loadmore)
