/*
 * hasNotch asks four vendor-specific probes in turn and returns true as soon as one of them
 * reports a notch. The probes use reflection on vendor classes or system properties, or a
 * package-manager feature name. Each probe catches its failures and reports false. On a device
 * without the vendor class, method, property or feature, the answer is therefore false.
 */
package app.util;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {

    public static boolean hasNotch(Context c) {
        //华为
        if (hasHuaweiNotch(c)) {
            return true;
        } else
            //vivo
            if (hasVivoNotch(c)) {
                return true;
            } else if (hasMiuiNotch(c)) {//小米
                return true;
            } else if (hasOppoNotch(c)) {//Oppo
                return true;
            } else {
                return false;
            }

    }

    public static boolean hasHuaweiNotch(Context c) {
        boolean ret = false;
        try {
            // The vendor class is loaded by name through the context's class loader, and its
            // static no-argument method is invoked. Any exception, such as a missing class, leaves
            // the result false.
            ClassLoader cl = c.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;

    }

    public static boolean hasVivoNotch(Context c) {
        boolean ret = false;
        try {
            ClassLoader cl = c.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The feature-check method is invoked with the fixed flag shown. Any exception leaves
            // the result false.
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
        }
        return ret;

    }

    public static boolean hasMiuiNotch(Context c) {
        try {
            ClassLoader cl = c.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            // 获取ro.miui.notch
            @SuppressWarnings("unchecked")
            Method method = SystemProperties.getMethod("getInt", new Class[]{String.class,
                    int.class});
            // The integer property is read with a default of 0, and only the value 1 counts as a
            // notch. A missing class or method is ignored silently, the other listed exceptions
            // are printed, and every caught case returns false.
            if ((Integer) method.invoke(SystemProperties, "ro.miui.notch", 0) == 1) {
                return true;
            }

        } catch (ClassNotFoundException e) {

        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;

    }

    public static boolean hasOppoNotch(Context c) {
        try {
            // The answer comes from asking the package manager for the named system feature. Any
            // exception gives false.
            return c.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }
}
