// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect); not the library itself. QQ is absent here: sign-in and share answer through the listener that QQ is not installed.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
