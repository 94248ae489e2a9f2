/*
 * Tests the profile screen reached from the Mine header. Each test first creates a new account,
 * logs in with it from Mine and opens MineInfoActivity through info_layout. The tests edit fields
 * by tapping and typing, then check the toasts and the values stored in Constant.user. One test
 * calls saveUserInfo directly to test a save still in flight, another feeds invalid ages and
 * nicknames, and the last deletes the account and tries to log back in.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The profile screen, opened from the Mine header of a logged-in user. */
public class MineInfoActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // A fresh account per test keeps edits and the account deletion away from the seeded user
        // that other tests log in with.
        String phone = LoginActivityTest.newAccount("abc12345");
        LoginActivityTest.openLoginFromMine(driver);
        LoginActivityTest.login(driver, phone, "abc12345");
        driver.tapId("info_layout");
        assertTrue(driver.current() instanceof MineInfoActivity);
    }

    private String text(String id) {
        // Reads the current text of the TextView with that id, which is how the tests see what an
        // input holds after a save or a check.
        return ((TextView) driver.findId(id)).getText().toString();
    }

    @Test
    public void editNicknameAgeSexAndAvatarThenSeeThemInTheMineHeader() {
        // Tapping the next field saves the one just typed, so the 更新成功 after 年龄 is the nickname's
        // save and the one after 性别 is the age's.
        driver.tapText("昵称");
        driver.type("nickname_et", "新昵称");
        driver.tapText("年龄");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        driver.type("et_age", "31");
        driver.tapText("性别");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Choosing 女 saves at once with its own toast; Constant.user then holds sex 2.
        driver.tapText("女");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Pictures are placed on the device so the EasyPhotos album has at least one cell to pick.
        TestEnv.putPicturesOnDevice();
        driver.tapText("头像");
        driver.tapText("从相册选择");
        assertTrue(driver.current() instanceof EasyPhotosActivity);
        // The album grid is found by position: the content view's first child, then that child's
        // second child, whose first cell is tapped.
        ViewGroup albumScreen = (ViewGroup) ((ViewGroup) driver.current().findViewById(android.R.id.content)).getChildAt(0);
        driver.tap(((GridView) albumScreen.getChildAt(1)).getChildAt(0));
        driver.tapText("Done (1/1)");
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());

        assertEquals("新昵称", Constant.user.getNickname());
        assertEquals(31, Constant.user.getAge());
        assertEquals(2, Constant.user.getSex());
        // After the upload, the avatar address must point under /files/; the message shows the
        // actual address if it does not.
        assertTrue(Constant.user.getHead_url(), Constant.user.getHead_url().contains("/files/"));
        driver.back();
        assertTrue(driver.texts().toString(), driver.texts().contains("新昵称"));
    }

    @Test
    public void aNicknameTypedWhileTheAgeIsSavingStaysInItsInput() {
        // saveUserInfo is started and the nickname is typed before driver.settle lets the save's
        // answer arrive. The typed nickname must survive the screen refreshing from that answer.
        MineInfoActivity screen = (MineInfoActivity) driver.current();
        screen.ageInput.setText("31");
        screen.saveUserInfo();
        screen.nicknameInput.setText("新昵称");
        driver.settle();
        assertEquals("新昵称", text("nickname_et"));
    }

    @Test
    public void ageAndNicknameChecksKeepTheSavedValues() {
        // Each pair is an age typed and the toast expected: 200 and 00 are rejected as abnormal,
        // an empty field as empty, and fourteen digits as abnormal.
        String[][] ages = {{"200", "请输入正常年龄"}, {"00", "请输入正常年龄"}, {"", "年龄不能为空"},
                {"12345678901234", "请输入正常年龄"}};
        for (String[] age : ages) {
            driver.tapText("年龄");
            driver.type("et_age", age[0]);
            // Tapping the root moves focus off the age field, which triggers its check.
            driver.tapId("root");
            assertEquals(age[1], ShadowToast.getTextOfLatestToast());
        }
        // The fourteen typed digits are kept as thirteen, so the age input holds at most 13
        // characters.
        assertEquals("1234567890123", text("et_age"));
        driver.type("et_age", "0"); // back to the saved age: a bad age would block the nickname's save too
        driver.tapText("昵称");
        driver.type("nickname_et", "");
        driver.tapId("root");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        driver.tapText("昵称");
        // Twelve characters are typed, but the field keeps the first eleven and a toast gives the
        // limit.
        driver.type("nickname_et", "一二三四五六七八九十壹贰");
        assertEquals("昵称不能超过11位字符", ShadowToast.getTextOfLatestToast());
        assertEquals("一二三四五六七八九十壹", text("nickname_et"));
        // The saved age is still 0, so none of the rejected ages reached the server.
        assertEquals(0, Constant.user.getAge());
    }

    @Test
    public void deleteAccountLogsOutAndTheAccountIsGone() {
        // The phone is read before deletion because Constant.user becomes null afterwards.
        String phone = Constant.user.getPhone();
        driver.tapText("注销账号");
        assertEquals("注销账号成功", ShadowToast.getTextOfLatestToast());
        assertNull(Constant.user);
        assertTrue(driver.current() instanceof MainActivity);
        assertTrue(driver.texts().contains("未登录"));
        // The same phone and password must now fail, which shows the account was removed on the
        // server and not only logged out.
        driver.tapId("info_layout");
        LoginActivityTest.login(driver, phone, "abc12345");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
