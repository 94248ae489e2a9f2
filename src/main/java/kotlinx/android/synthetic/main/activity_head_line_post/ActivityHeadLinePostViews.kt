// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_head_line_post.xml
// (the compiler plugin is gone from Kotlin 2.x): one property per view id the code uses.
package kotlinx.android.synthetic.main.activity_head_line_post

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.veldato.panjiang.R

val Activity.videoplay: StandardGSYVideoPlayer get() = findViewById(R.id.videoplay)
val Activity.mAticleType: TextView get() = findViewById(R.id.mAticleType)
val Activity.mArticleTitleSub: TextView get() = findViewById(R.id.mArticleTitleSub)
val Activity.mArticlename: TextView get() = findViewById(R.id.mArticlename)
val Activity.mAticlePostTime: TextView get() = findViewById(R.id.mAticlePostTime)
val Activity.mArticleContent: TextView get() = findViewById(R.id.mArticleContent)
val Activity.articleLogo: ImageView get() = findViewById(R.id.articleLogo)
val Activity.mArticleReadNum: TextView get() = findViewById(R.id.mArticleReadNum)
val Activity.mArticleListNum: TextView get() = findViewById(R.id.mArticleListNum)
val Activity.mArticleComNum: TextView get() = findViewById(R.id.mArticleComNum)
val Activity.mArticleForwardNum: TextView get() = findViewById(R.id.mArticleForwardNum)
val Activity.mArticleImageList: RecyclerView get() = findViewById(R.id.mArticleImageList)
