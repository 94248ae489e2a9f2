/*
 * A WebViewClient with no overrides; setting it keeps navigation inside the WebView.
 */
package com.veldato.panjiang.activity

import android.webkit.WebViewClient

class PlainWebViewClient : WebViewClient()
