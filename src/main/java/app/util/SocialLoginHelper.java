package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veldato.module.common.Model.Constant;

import java.util.List;

/**
 * Social sign-in for the login and account-binding screens. WeChat sign-in sends an OpenSDK
 * SendAuth request; WeChat answers in the app's WXEntryActivity, which reports the outcome as
 * UserLoginEvent / AuthResultEvent. QQ sign-in is driven by the screens themselves through
 * Tencent; this class only tells whether QQ is installed.
 */
public class SocialLoginHelper {
    public final Activity activity;

    public SocialLoginHelper(Activity activity) {
        this.activity = activity;
    }

    /** 微信登录 */
    public void loginWithWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.WEICHAT_APPID, true);
        if (!api.isWXAppInstalled()) {
            showError(activity, "您还没有安装微信，请先安装微信客户端");
            return;
        }
        api.registerApp(Constant.WEICHAT_APPID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login" + System.currentTimeMillis();
        api.sendReq(req);
    }

    /** Exact package-name match over the installed packages, as ShareView does. */
    public static boolean isQqInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                if ("com.tencent.mobileqq".equals(infos.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shows a failed sign-in or authorisation message. */
    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
