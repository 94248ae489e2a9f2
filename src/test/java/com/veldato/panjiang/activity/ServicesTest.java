package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.amap.api.location.AMapLocation;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.launch.TestEnv;
import com.veldato.panjiang.location.LocationListenerImpl;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** The services tab, each kind of service, and the weather once the device has a location. */
public class ServicesTest extends AppTest {
    private String base;

    @Before
    public void setUp() {
        base = TestEnv.server().baseUrl();
        shadowOf(driver.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Walk.toMain(driver, "main");
        driver.tapText("服务");
    }

    private String pageOfService(String name) {
        driver.tapText(name);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof WebViewActivity);
        String url = Walk.webUrl(driver.current().getWindow().getDecorView());
        driver.back();
        return url;
    }

    @Test
    public void servicesOpenByKindAndTheWeatherComesWithTheLocation() {
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("便民服务", "同城信息", "社保查询", "生活服务", "水电缴费")));

        // AMap hands the position to the app's listener (no location service runs here)
        new LocationListenerImpl().onLocationChanged(new AMapLocation("gps"));
        driver.settle();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("多云", "9℃~18℃", "35")));

        driver.tapText("同城信息");
        assertTrue(driver.current() instanceof CityWideActivity);
        // it shows what the city-wide tab shows: the search bar, banners, categories and rows
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("搜索", "老街米粉店", "全部", "综合")));
        driver.tapId("iv_city_back");
        // an outside page opens as it is; the app's own page gets the app key (and the token once logged in)
        assertEquals(base + "h5/page/service-social", pageOfService("社保查询"));
        assertEquals(base + "h5/page/service-mine?appkey=" + Constant.appKey, pageOfService("我的办件"));
        // an outside page that needs login asks for it first
        driver.tapText("公积金查询");
        assertTrue(driver.current() instanceof LoginActivity);
    }
}
