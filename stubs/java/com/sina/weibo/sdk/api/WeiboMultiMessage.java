// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk); not the library itself. Weibo is absent here: nothing is registered and sharing cannot start.
package com.sina.weibo.sdk.api;

/** A Weibo post: text and an optional picture. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
