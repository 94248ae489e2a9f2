// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_headline_small_video.xml
// (the compiler plugin is gone from Kotlin 2.x): one property per view id the code uses.
package kotlinx.android.synthetic.main.activity_headline_small_video

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mingle.widget.LoadingView
import com.veldato.panjiang.R

val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.mSVblack: ImageView get() = findViewById(R.id.mSVblack)
val Activity.mSVlogo: ImageView get() = findViewById(R.id.mSVlogo)
val Activity.mSVsubtitle: TextView get() = findViewById(R.id.mSVsubtitle)
val Activity.mSVtime: TextView get() = findViewById(R.id.mSVtime)
val Activity.mSVforward: LinearLayout get() = findViewById(R.id.mSVforward)
val Activity.mSVReadNum: TextView get() = findViewById(R.id.mSVReadNum)
val Activity.mSVListNum: TextView get() = findViewById(R.id.mSVListNum)
val Activity.mSVComNum: TextView get() = findViewById(R.id.mSVComNum)
val Activity.mSVForwardNum: TextView get() = findViewById(R.id.mSVForwardNum)
val Activity.mSVcontent: TextView get() = findViewById(R.id.mSVcontent)
val Activity.loadView: LoadingView get() = findViewById(R.id.loadView)
