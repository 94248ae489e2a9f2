package com.veldato.panjiang.launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test (no *Test name): run by {@link AppLauncher}. Points the app's local environment at the stub server,
 * starts the manifest's launcher activity, prints the screen and saves target/screenshots/screen-N.png, then reads
 * commands from standard input, one a line:
 * <pre>
 *   show                 print the screen again        tap TEXT        tap the view showing TEXT
 *   tapid NAME           tap the view R.id.NAME        type NAME TEXT  type TEXT into the field R.id.NAME
 *   back                 press back                    wait MS         let MS milliseconds pass
 *   call METHOD          call a public no-argument method of the current activity
 *   scroll [NAME]        scroll a list down a screen   tapat X Y       tap at PNG coordinates
 *   drag X Y X2 Y2       drag a finger (pull down/up)  network on|off  the device's network
 *   allow / deny         answer the permission dialog  pick FILE... / cancel   answer an outside chooser
 *   open URI [SCREEN]    VIEW intent from another app  push JSON / pushvendor JSON   a tapped notification
 *   js METHOD [ARG]      an H5 page's bridge call      location LAT LNG  the device's position
 *   file ACCEPT          the page's file input accepting ACCEPT (image/*, video/*) is tapped
 *   wechat ERR [CODE]    WeChat's answer to WXEntryActivity: error code (0 ok, -2 cancelled), auth code
 *   quit
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {
    private int shots;

    @Test
    public void launch() throws Exception {
        TestEnv.pointAppAtStubServer();
        AppDriver driver = new AppDriver(System.out);
        System.out.println("Device pictures: " + TestEnv.putPicturesOnDevice());
        System.out.println("Device files: " + TestEnv.putFilesOnDevice());
        driver.launch();
        driver.show(nextShot());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            String arg = line.length() > parts[0].length() ? line.substring(parts[0].length()).trim() : "";
            System.out.println("> " + line);
            try {
                switch (parts[0]) {
                    case "quit":
                        return;
                    case "show":
                        break;
                    case "tap":
                        driver.tapText(arg);
                        break;
                    case "tapid":
                        driver.tapId(arg);
                        break;
                    case "type":
                        driver.type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "wait":
                        driver.waitFor(Long.parseLong(arg));
                        break;
                    case "call":
                        driver.call(arg);
                        break;
                    case "scroll":
                        driver.scroll(arg);
                        break;
                    case "tapat":
                        driver.tapAt(Integer.parseInt(parts[1]), Integer.parseInt(parts[2].trim()));
                        break;
                    case "drag":
                        String[] xy = arg.split("\\s+");
                        driver.drag(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), Integer.parseInt(xy[2]), Integer.parseInt(xy[3]));
                        break;
                    case "network":
                        driver.network(arg.equals("on"));
                        break;
                    case "allow":
                    case "deny":
                        driver.answerPermissions(parts[0].equals("allow"));
                        break;
                    case "open":
                        driver.open(parts[1], parts.length > 2 ? parts[2].trim() : "");
                        break;
                    case "push":
                    case "pushvendor":
                        driver.push(arg, parts[0].equals("pushvendor"));
                        break;
                    case "js":
                        driver.js(parts[1], parts.length > 2 ? parts[2].trim() : "");
                        break;
                    case "file":
                        driver.fileInput(arg);
                        break;
                    case "wechat":
                        driver.wechat(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2].trim() : null);
                        break;
                    case "location":
                        driver.location(Double.parseDouble(parts[1]), Double.parseDouble(parts[2].trim()));
                        break;
                    case "pick":
                    case "cancel":
                        List<File> files = new ArrayList<>();
                        for (String name : arg.isEmpty() ? new String[0] : arg.split("\\s+")) {
                            File file = new File(name);
                            for (File folder : new File[] {TestEnv.pictureFolder(), TestEnv.downloadFolder()}) {
                                file = file.exists() ? file : new File(folder, name);
                            }
                            files.add(file);
                        }
                        driver.answerOutside(files);
                        break;
                    default:
                        System.out.println("  unknown command");
                        continue;
                }
            } catch (AssertionError | Exception e) {
                System.out.println("  failed: " + (e.getMessage() != null ? e.getMessage() : e));
            }
            driver.show(nextShot());
        }
    }

    private String nextShot() {
        return "target/screenshots/screen-" + (shots++) + ".png";
    }
}
