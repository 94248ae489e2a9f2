package com.veldato.panjiang.activity;

import com.veldato.panjiang.launch.AppDriver;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What every test of a job starts and ends with: the app signed out and pointed at the stub server, a driver for its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppDriver driver;

    @Before
    public void startApp() {
        Walk.logout(); // a test before may have left a user logged in
        TestEnv.pointAppAtStubServer();
        driver = new AppDriver(System.out);
    }

    @After
    public void closeApp() {
        driver.close();
        Walk.logout(); // the signed-in user is static: the next test starts signed out
    }
}
