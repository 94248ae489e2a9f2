package com.veldato.panjiang.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import cn.jpush.android.service.JPushMessageReceiver;
import wendu.dsbridge.DWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Drives the app under Robolectric as a person would: starts activities the app starts, lets the main looper and
 * the network run, finds views by text or id, taps, types and goes back. Used by the launcher and the tests.
 */
public final class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream out;

    public AppDriver(PrintStream out) {
        this.out = out;
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as a home screen would. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        return start(intent);
    }

    public Activity start(Intent intent) {
        return start(intent, null);
    }

    /** A start made for a result: the screen that asked, and the intent it asked with. */
    private static final class ForResult {
        final Activity requester;
        final Intent intent;

        ForResult(Activity requester, Intent intent) {
            this.requester = requester;
            this.intent = intent;
        }
    }

    /** The started screens that owe their starter a result. */
    private final Map<Activity, ForResult> owedResults = new HashMap<>();
    /** An outside screen (a picker, the camera) the app started for a result, waiting for pick or cancel. */
    private ForResult outsideRequest;

    private Activity start(Intent intent, ForResult forResult) {
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            if (!stack.isEmpty() && !current().isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(c);
            if (forResult != null) {
                owedResults.put(c.get(), forResult);
            }
            c.setup();
            settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the screens still open (the top one paused first), so that no timer of theirs outlives a test. */
    public void close() {
        TestEnv.server().setReachable(true);
        if (!stack.isEmpty() && !current().isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).stop().destroy();
        }
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper until it is idle and no request is on its way (an OkHttp call running, or one the stub
     * server has not answered yet, or answered just now and not yet handed to the main looper), starting the
     * activities the app asked for and closing the finished ones. Gives up after a minute.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 60000;
        long quietSince = System.currentTimeMillis();
        int quietFrames = 0;
        while (System.currentTimeMillis() < end) {
            boolean waiting = TestEnv.requestsInFlight();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || waiting;
            // a frame of the app's time passes each round, so animations (a pager turning its page) run to their
            // end; while a request is on its way the app's clock stands, so a slow machine runs no timer further
            if (waiting) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            }
            busy |= followActivities();
            drawFrame();
            // quiet for a quarter of a second, and for 15 frames (600 ms of the app's time, for its short delays)
            if (busy) {
                quietSince = System.currentTimeMillis();
                quietFrames = 0;
            } else if (++quietFrames >= 15 && System.currentTimeMillis() - quietSince > 250) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        out.println("  (still busy after a minute)");
    }

    private Canvas frame;

    /** Draws the screen as the device would each frame; scrolls (a pager turning its page) advance while drawing. */
    private void drawFrame() {
        if (stack.isEmpty()) {
            return;
        }
        View decor = current().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        if (frame == null) {
            frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        }
        decor.draw(frame);
    }

    /**
     * Lets the time pass for screens that count down: the looper's clock, and as much real time in small steps (a
     * java.util.Timer counts real time and posts its ticks to the looper).
     */
    public void waitFor(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            long step = Math.min(50, millis - passed);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        settle();
    }

    private boolean followActivities() {
        boolean changed = false;
        // the latest start comes first: taken all, then followed in the order they were made (startActivities)
        List<Intent> starts = new ArrayList<>();
        List<ForResult> forResults = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                continue; // the permission dialog: answered with allow or deny
            }
            Activity requester = stack.isEmpty() ? null : current();
            starts.add(0, next);
            forResults.add(0, requester != null && requestCodeOf(requester, next) >= 0
                    ? new ForResult(requester, next) : null);
        }
        for (int i = 0; i < starts.size(); i++) {
            next = starts.get(i);
            ComponentName own = ownComponent(next);
            if (own == null) {
                out.println("  (the app asked for " + next + ")");
                if (forResults.get(i) != null) {
                    outsideRequest = forResults.get(i);
                    out.println("  (it waits for its result: pick FILE... or cancel)");
                }
                continue;
            }
            start(new Intent(next).setComponent(own), forResults.get(i));
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && stack.size() > 1) {
                stack.remove(i);
                c.pause();
                ForResult owed = owedResults.remove(c.get());
                if (owed != null && !owed.requester.isDestroyed()) {
                    shadowOf(owed.requester).receiveResult(owed.intent, shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                if (i == stack.size()) {
                    stack.get(stack.size() - 1).resume();
                }
                c.stop().destroy();
                changed = true;
            }
        }
        return changed;
    }

    /** The request code the intent was started with (-1 without one), as the activity records it. */
    private static int requestCodeOf(Activity requester, Intent intent) {
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(requester).getNextStartedActivityForResult()) != null) {
            if (r.intent == intent) {
                return r.requestCode;
            }
        }
        return -1;
    }

    /** The app's own activity the intent names or (an implicit intent) the manifest's filters choose, or null. */
    private ComponentName ownComponent(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            c = ri == null || ri.activityInfo == null ? null
                    : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        return c != null && isOwn(c.getClassName()) ? c : null;
    }

    private static boolean isOwn(String className) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Answers the outside screen the app started for a result (a file or picture chooser, the camera) with these
     * files, as that screen would: the camera writes the first one to the address the app gave (EXTRA_OUTPUT); a
     * chooser hands back the file's address (several as ClipData). With no files it answers as cancelled.
     */
    public void answerOutside(List<File> files) {
        ForResult r = outsideRequest;
        if (r == null) {
            throw new AssertionError("no outside screen waits for a result");
        }
        outsideRequest = null;
        Intent data = null;
        if (!files.isEmpty()) {
            Uri output = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (java.io.OutputStream os = app().getContentResolver().openOutputStream(output)) {
                    os.write(java.nio.file.Files.readAllBytes(files.get(0).toPath()));
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            } else {
                data = new Intent().setData(Uri.fromFile(files.get(0)));
                if (files.size() > 1) {
                    ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files.get(0)));
                    for (File f : files.subList(1, files.size())) {
                        clip.addItem(new ClipData.Item(Uri.fromFile(f)));
                    }
                    data.setClipData(clip);
                }
            }
        }
        shadowOf(r.requester).receiveResult(r.intent, files.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                data);
        settle();
    }

    /**
     * Sends a VIEW intent for the address as another app would; the manifest's filters choose the screen (when
     * several take it, as the chooser would offer them, the one named SCREEN, else the first).
     */
    public void open(String uri, String screen) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> takers = app().getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo chosen = null;
        for (ResolveInfo ri : takers) {
            if (chosen == null && (screen.isEmpty() || ri.activityInfo.name.endsWith("." + screen))) {
                chosen = ri;
            }
        }
        if (chosen == null) {
            throw new AssertionError("no screen of the app takes " + uri);
        }
        if (takers.size() > 1) {
            List<String> names = new ArrayList<>();
            for (ResolveInfo ri : takers) {
                names.add(ri.activityInfo.name.substring(ri.activityInfo.name.lastIndexOf('.') + 1));
            }
            out.println("  (taken by " + names + "; chosen: " + chosen.activityInfo.name + ")");
        }
        start(intent.setComponent(new ComponentName(chosen.activityInfo.packageName, chosen.activityInfo.name)));
    }

    /**
     * Answers the app's WeChat request as the WeChat app would: the OpenSDK's message to the app's WXEntryActivity, a
     * sign-in answer with this error code and, on success, this authorisation code.
     */
    public void wechat(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp?appid=wx0123456789abcdef";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        settle();
    }

    /**
     * Delivers a tapped notification with these extras (JSON) as the push service would: through JPush to the
     * app's push receiver, or (the vendor channel) by starting PushTransferActivity with the JMessageExtra extra.
     */
    public void push(String json, boolean vendor) {
        if (vendor) {
            start(new Intent().setClassName(app(), "com.veldato.panjiang.activity.PushTransferActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("JMessageExtra", json));
            return;
        }
        Intent event = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).addCategory(app().getPackageName())
                .setPackage(app().getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_EVENT, JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, json);
        for (android.content.BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(event)) {
            receiver.onReceive(app(), event);
        }
        settle();
    }

    /** The first DWebView on the screen. */
    private DWebView dWebView() {
        List<DWebView> webs = new ArrayList<>();
        for (View root : roots()) {
            collect(root, DWebView.class, webs);
        }
        if (webs.isEmpty()) {
            throw new AssertionError("no DWebView on the screen");
        }
        return webs.get(0);
    }

    /**
     * Does an H5 page's part in a bridge call: calls METHOD of the JavaScript object the current screen registered
     * on its DWebView (through the bridge's entry, as dsbridge.js does) with the argument (JSON, or else text) and
     * a callback, and prints what the app answers at once and what it hands to the callback.
     */
    public void js(String method, String arg) throws Exception {
        ShadowWebView web = Shadow.extract(dWebView());
        Object bridge = web.getJavascriptInterface("_dsbridge");
        JSONObject args = new JSONObject().put("_dscbstub", "pageCallback");
        if (!arg.isEmpty()) {
            try {
                args.put("data", new JSONArray("[" + arg + "]").get(0));
            } catch (org.json.JSONException e) {
                args.put("data", arg);
            }
        }
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String before = web.getLastEvaluatedJavascript();
        out.println("  js returned: " + call.invoke(bridge, method, args.toString()));
        settle();
        String after = web.getLastEvaluatedJavascript();
        if (after != null && !after.equals(before) && after.startsWith("pageCallback(")) {
            out.println("  js callback: " + after);
        }
    }

    /**
     * Does an H5 page's part when its file input (accepting the type) is tapped: the screen's WebView asks its
     * WebChromeClient to choose files; the page has no getUploadType handler for the bridge to find. Prints the
     * files the page receives once the chooser answers.
     */
    public void fileInput(String accept) {
        DWebView view = dWebView();
        ShadowWebView web = Shadow.extract(view);
        ValueCallback<String> before = web.getLastEvaluatedJavascriptCallback();
        web.getWebChromeClient().onShowFileChooser(view, uris -> out.println("  page received: "
                + (uris == null ? "nothing" : java.util.Arrays.toString(uris))), new WebChromeClient.FileChooserParams() {
                    public int getMode() {
                        return MODE_OPEN_MULTIPLE;
                    }

                    public String[] getAcceptTypes() {
                        return new String[] {accept};
                    }

                    public boolean isCaptureEnabled() {
                        return false;
                    }

                    public CharSequence getTitle() {
                        return null;
                    }

                    public String getFilenameHint() {
                        return null;
                    }

                    public Intent createIntent() {
                        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(accept);
                    }
                });
        if (web.getLastEvaluatedJavascriptCallback() != before && web.getLastEvaluatedJavascript().contains("getUploadType")) {
            web.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        }
        settle();
    }

    /** Sets the device's position, as its GPS and network providers would report it. */
    public void location(double latitude, double longitude) {
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            locations.simulateLocation(location);
        }
        settle();
    }

    private ShadowActivity.PermissionsRequest answeredPermissions;

    /** The permission request of the current screen that no one has answered yet, or null. */
    public ShadowActivity.PermissionsRequest pendingPermissions() {
        ShadowActivity.PermissionsRequest r = shadowOf(current()).getLastRequestedPermission();
        return r == answeredPermissions ? null : r;
    }

    /** Answers the permission dialog the current screen raised, as a user would: allow or deny them all. */
    public void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest r = pendingPermissions();
        if (r == null) {
            throw new AssertionError("no permission request is waiting");
        }
        answeredPermissions = r;
        if (allow) {
            shadowOf(app()).grantPermissions(r.requestedPermissions);
        } else {
            shadowOf(app()).denyPermissions(r.requestedPermissions);
        }
        out.println("  (" + (allow ? "granted: " : "denied: ") + String.join(", ", r.requestedPermissions) + ")");
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        current().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        settle();
    }

    /** The dialog on top of the current screen, if one shows. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && activityOf(d) == current() ? d : null;
    }

    /** The dialog's owner, or (a Dialog sets none itself) the activity its context wraps. */
    private static Activity activityOf(Dialog d) {
        return d.getOwnerActivity() != null ? d.getOwnerActivity() : activityOf(d.getContext());
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The PopupWindows shown over the current screen (the share panel, the comment box), the top one first. */
    public List<View> popups() {
        List<View> popups = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(current().getWindowManager());
        for (View v : wm.getViews()) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) lp).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && ((WindowManager.LayoutParams) lp).type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && v.isShown() && activityOf(v.getContext()) == current()) {
                popups.add(0, v);
            }
        }
        return popups;
    }

    /** Where a window lies on the screen, as the window manager places it by its gravity and offsets. */
    private Rect frameOf(View root) {
        View decor = current().getWindow().getDecorView();
        Rect frame = new Rect(0, 0, root.getWidth(), root.getHeight());
        if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            Gravity.apply(Gravity.getAbsoluteGravity(lp.gravity, root.getLayoutDirection()), root.getWidth(),
                    root.getHeight(), new Rect(0, 0, decor.getWidth(), decor.getHeight()), lp.x, lp.y, frame);
        }
        return frame;
    }

    private List<View> roots() {
        List<View> roots = popups();
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            roots.add(d.getWindow().getDecorView());
        }
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The visible texts of the screen, dialog first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    /**
     * Shown and not beside the screen (the pages of a pager left and right of the current one are shown too), nor
     * above or below it (the rows of a list scrolled out of sight).
     */
    private static boolean onScreen(View v) {
        if (!v.isShown()) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int screenWidth = v.getRootView().getWidth();
        int screenHeight = v.getRootView().getHeight();
        return v.getWidth() == 0 || screenWidth == 0 || (at[0] < screenWidth && at[0] + v.getWidth() > 0
                && at[1] < screenHeight && at[1] + v.getHeight() > 0);
    }

    private static void collectTexts(View v, List<String> texts) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), texts);
            }
        }
    }

    private int toastsPrinted;
    private int downloadsPrinted;

    /** The texts of the toasts shown since the start, oldest first. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(app()).getShownToasts()) {
            Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            if (text != null) {
                texts.add(text.toString());
            } else if (t.getView() != null) {
                List<String> viewTexts = new ArrayList<>();
                collectTexts(t.getView(), viewTexts);
                texts.add(String.join(" ", viewTexts));
            }
        }
        return texts;
    }

    /** The text of the last toast shown. */
    public String lastToast() {
        List<String> toasts = toasts();
        return toasts.get(toasts.size() - 1);
    }

    /**
     * Prints the current screen (its dialog and popups first, the toasts raised since the last print, the address
     * each shown WebView was asked to load) and saves a PNG of it.
     */
    public void show(String png) {
        Activity a = current();
        out.println("Current activity: " + a.getClass().getName());
        if (dialog() != null) {
            out.println("  dialog: " + dialog().getClass().getName());
        }
        for (View p : popups()) {
            out.println("  popup: " + texts(p));
        }
        for (String t : texts()) {
            out.println("  text: " + t.replace('\n', ' '));
        }
        List<String> toasts = toasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            out.println("  toast: " + toasts.get(toastsPrinted));
        }
        ShadowDownloadManager downloads = Shadow.extract(app().getSystemService(Context.DOWNLOAD_SERVICE));
        for (; downloadsPrinted < downloads.getRequestCount(); downloadsPrinted++) {
            ShadowDownloadManager.ShadowRequest r = Shadow.extract(downloads.getRequest(downloadsPrinted));
            out.println("  download handed to the system: " + r.getUri() + " -> " + r.getDestination());
        }
        for (View root : roots()) {
            printWebViews(root);
        }
        if (pendingPermissions() != null) {
            out.println("  permission asked: " + String.join(", ", pendingPermissions().requestedPermissions)
                    + " (allow or deny)");
        }
        View decor = a.getWindow().getDecorView();
        if (png != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = roots.get(i);
                if (root.getWidth() > 0) {
                    Rect frame = frameOf(root);
                    canvas.save();
                    canvas.translate(frame.left, frame.top);
                    root.draw(canvas);
                    canvas.restore();
                }
            }
            File f = new File(png);
            f.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            out.println("Screenshot: " + f.getAbsolutePath());
        }
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    /** The last script the app ran in a shown page, as printed. */
    private String lastScript;

    private void printWebViews(View v) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof WebView) {
            ShadowWebView web = Shadow.extract(v);
            String url = web.getLastLoadedUrl();
            if (url == null && web.getLastLoadDataWithBaseURL() != null) {
                url = "(page data, base " + web.getLastLoadDataWithBaseURL().baseUrl + ")";
            }
            out.println("  web: " + url);
            String script = web.getLastEvaluatedJavascript();
            if (script != null && !script.equals(lastScript) && !script.startsWith("pageCallback(")) {
                out.println("  web ran: " + script); // what the app handed the page (a handler's call), once
            }
            lastScript = script;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printWebViews(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Finds a shown view whose text is the given one (or, failing that, contains it). */
    public View findText(String text) {
        View v = find(textIs(text, true));
        return v != null ? v : find(textIs(text, false));
    }

    private static Predicate<View> textIs(String text, boolean exact) {
        return v -> {
            String t = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : null;
            return t != null && (exact ? t.equals(text) : t.contains(text));
        };
    }

    /** The first shown view of the screen (popups and dialog first) that matches. */
    private View find(Predicate<View> match) {
        for (View root : roots()) {
            View v = find(root, match);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, Predicate<View> match) {
        if (!onScreen(v)) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Finds a view by its resource id name (R.id.name): a shown one, or failing that a hidden one. */
    public View findId(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        View v = find(shown -> shown.getId() == id);
        for (View root : roots()) {
            v = v != null ? v : root.findViewById(id);
        }
        return v;
    }

    /**
     * Clicks the view, or the nearest clickable view holding it, or (a row of a list or grid) the row as its list
     * would, then lets the app run.
     */
    public void tap(View v) {
        View target = v;
        while (target != null && !target.isClickable()) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target != null ? target : v).performClick();
        settle();
    }

    /** Taps the view that shows the text, or else the link (ClickableSpan) of that text, or a view holding it. */
    public void tapText(String text) {
        View v = find(textIs(text, true));
        if (v == null && clickSpan(text)) {
            settle();
            return;
        }
        v = v != null ? v : findText(text);
        if (v == null) {
            throw new AssertionError("no shown view with text '" + text + "' in " + texts());
        }
        tap(v);
    }

    private boolean clickSpan(String text) {
        List<TextView> views = new ArrayList<>();
        for (View root : roots()) {
            collect(root, TextView.class, views);
        }
        for (TextView tv : views) {
            if (tv.getText() instanceof Spanned) {
                Spanned spanned = (Spanned) tv.getText();
                for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                    String spanText = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
                    if (spanText.trim().equals(text) || spanText.contains(text)) {
                        span.onClick(tv);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The shown views of the class below v, in drawing order. */
    private static <T extends View> void collect(View v, Class<T> cls, List<T> found) {
        if (!onScreen(v)) {
            return;
        }
        if (cls.isInstance(v)) {
            found.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), cls, found);
            }
        }
    }

    /** Taps the screen at a point of its PNG, on the top window there, as a finger would: down, then up. */
    public void tapAt(int x, int y) {
        drag(x, y, x, y);
    }

    /** Drags a finger from one point of the screen's PNG to another (a pull down or up), on the top window there. */
    public void drag(int x, int y, int toX, int toY) {
        for (View root : roots()) {
            Rect frame = frameOf(root);
            if (frame.contains(x, y) || root == current().getWindow().getDecorView()) {
                long now = android.os.SystemClock.uptimeMillis();
                int[][] steps = {{MotionEvent.ACTION_DOWN, x, y}, {MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2},
                        {MotionEvent.ACTION_MOVE, toX, toY}, {MotionEvent.ACTION_UP, toX, toY}};
                for (int[] step : steps) {
                    if (step[0] == MotionEvent.ACTION_MOVE && x == toX && y == toY) {
                        continue;
                    }
                    MotionEvent e = MotionEvent.obtain(now, now, step[0], step[1] - frame.left, step[2] - frame.top, 0);
                    root.dispatchTouchEvent(e);
                    e.recycle();
                }
                settle();
                return;
            }
        }
    }

    /** Takes the device off the network or back on: the stub server can't be reached, and the platform tells the app. */
    public void network(boolean on) {
        TestEnv.server().setReachable(on);
        NetworkInfo network = on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** Scrolls the list or scroll view R.id.NAME (or, without a name, the first one that can go down) a screen down. */
    public void scroll(String idName) {
        View v = null;
        if (idName.isEmpty()) {
            List<View> views = new ArrayList<>();
            for (View root : roots()) {
                collect(root, View.class, views);
            }
            for (View candidate : views) {
                if (v == null && candidate.canScrollVertically(1)) {
                    v = candidate;
                }
            }
        } else {
            v = findId(idName);
        }
        if (v == null) {
            throw new AssertionError(idName.isEmpty() ? "nothing on screen scrolls down" : "no view with id '" + idName + "'");
        }
        if (v instanceof AbsListView) {
            ((AbsListView) v).scrollListBy(v.getHeight());
        } else {
            v.scrollBy(0, v.getHeight());
        }
        settle();
    }

    public void tapId(String name) {
        View v = findId(name);
        if (v == null) {
            throw new AssertionError("no view with id '" + name + "'");
        }
        tap(v);
    }

    public void type(String idName, String text) {
        View v = findId(idName);
        if (!(v instanceof EditText)) {
            throw new AssertionError("no text field with id '" + idName + "'");
        }
        ((EditText) v).setText(text);
        settle();
    }

    /** Presses the back key, as the device would send it: down, then up. */
    public void back() {
        Dialog d = dialog();
        View popup = null; // a focusable popup (the share panel) takes the key before the screen below it
        for (View p : popups()) {
            if (popup == null && (((WindowManager.LayoutParams) p.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                popup = p;
            }
        }
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (popup != null) {
                popup.dispatchKeyEvent(key);
            } else if (d != null) {
                d.dispatchKeyEvent(key);
            } else {
                current().dispatchKeyEvent(key);
            }
        }
        settle();
    }

    /** Calls a public method without arguments on the current activity (e.g. SplashActivity.initDeviceAndLaunch). */
    public void call(String method) {
        try {
            current().getClass().getMethod(method).invoke(current());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("can't call " + method + ": " + e);
        }
        settle();
    }
}
