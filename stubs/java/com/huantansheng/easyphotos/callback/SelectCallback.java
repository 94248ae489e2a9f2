// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos); not the library itself.
package com.huantansheng.easyphotos.callback;

/**
 * A receiver for the album's result. The app passes none (null) and reads the result in
 * onActivityResult instead, so the stand-in gives it no methods.
 */
public abstract class SelectCallback {
}
