/*
 * Finds classes whose dex entry names contain given package strings and creates instances of the
 * concrete ones assignable to a requested type, using their public no-argument constructors.
 * getSourcePaths lists where the app's code lives: the base APK, extracted secondary dex zips on
 * VMs without built-in multidex, and Instant Run split APKs or dex files when ContextHolder
 * reports Instant Run. getFileNameByPackageName opens each path as a DexFile and collects the
 * matching entry names, which getObjectsWithInterface loads and filters. A failing dex path is
 * logged and skipped, while any exception reaching getObjectsWithInterface ends the scan and
 * returns the instances built so far.
 */
package com.veldato.module.common.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.Log;

import dalvik.system.DexFile;

import app.util.ContextHolder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The type Class utils.
 */
@Keep
public class ClassUtils {

    private static final String TAG = "ClassUtils";

    /**
     * Gets object with interface.
     *
     * @param <T>      the type parameter
     * @param context  the context
     * @param superClz the super clz
     * @param rootPack the root pack
     * @return the object with interface
     */
    public static <T> List<T> getObjectsWithInterface(Context context, Class<T> superClz, String rootPack) {
        // Errors from getSourcePaths, class loading or constructors all land in the catch below,
        // so the caller gets a partial or empty list instead of an exception.
        List<T> objectList = new ArrayList<>();
        Class<?> clazz;
        try {
            List<String> fileNameList = getFileNameByPackageName(context, rootPack);
            for (String className : fileNameList) {
                // Class.forName runs the static initializer of every matching class, including
                // classes that are filtered out below.
                clazz = Class.forName(className);
                if (superClz.isAssignableFrom(clazz)) {
                    // The requested type itself, interfaces and abstract classes pass
                    // isAssignableFrom but are skipped. For superClz Runnable, for example, an
                    // abstract base task is skipped while a concrete subclass of it is
                    // instantiated.
                    if (!superClz.equals(clazz) && !clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())) {
                        // getConstructor finds only a public no-argument constructor. A match
                        // without one throws NoSuchMethodException, which ends the whole loop.
                        objectList.add((T) Class.forName(className).getConstructor().newInstance());
                    }
                }
            }

            if (objectList.size() == 0) {
                Log.e(TAG, "No files were found, check your configuration please!");
            }

        } catch (Exception e) {
            e.getStackTrace();
            Log.e(TAG, "getObjectsWithInterface error, " + e.getMessage());
        }
        return objectList;
    }

    /**
     * 获得指定包名下的类名
     *
     * @param context     上下文对象
     * @param packageName 包名
     * @return file name by package name
     * @throws PackageManager.NameNotFoundException the name not found exception
     * @throws IOException                          the io exception
     */
    public static List<String> getFileNameByPackageName(Context context, final String packageName) throws PackageManager.NameNotFoundException, IOException {
        // The filter is a substring test on fully qualified names, so "com.a" also matches
        // "com.abc.Foo" and "org.com.a.Bar".
        final List<String> classNames = new ArrayList<String>();
        List<String> paths = getSourcePaths(context);
        for (final String path : paths) {
            DexFile dexfile = null;
            try {
                // Extracted zips are loaded with an optimized output file at path plus ".tmp";
                // other paths, such as the APK, are opened directly.
                if (path.endsWith(EXTRACTED_SUFFIX)) {
                    dexfile = DexFile.loadDex(path, path + ".tmp", 0);
                } else {
                    dexfile = new DexFile(path);
                }
                Enumeration<String> dexEntries = dexfile.entries();
                while (dexEntries.hasMoreElements()) {
                    final String className = dexEntries.nextElement();
                    if (className.contains(packageName)) {
                        classNames.add(className);
                    }
                }
            } catch (Throwable ignore) {
                // Catching Throwable for each path skips one unreadable file and keeps scanning
                // the rest; finally closes every file that was opened.
                Log.e(TAG, "Scan map file in dex files made error.", ignore);
            } finally {
                if (null != dexfile) {
                    try {
                        dexfile.close();
                    } catch (Throwable ignore) {
                    }
                }

            }
        }

        return classNames;
    }

    private static final String EXTRACTED_SUFFIX = ".zip";
    private static final String SECONDARY_FOLDER_NAME = "code_cache" + File.separator + "secondary-dexes";
    private static final String PREFS_FILE = "multidex.version";
    private static final String KEY_DEX_NUMBER = "dex.number";
    private static final int VM_WITH_MULTIDEX_VERSION_MAJOR = 2;
    private static final int VM_WITH_MULTIDEX_VERSION_MINOR = 1;
    private static final String EXTRACTED_NAME_EXT = ".classes";

    private static SharedPreferences getMultiDexPreferences(Context context) {
        // From Honeycomb on, MODE_MULTI_PROCESS makes the prefs reread from disk, so a count
        // written by another process is seen.
        return context.getSharedPreferences(PREFS_FILE, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * 获得classes.dex所在源文件路径，与InstantRun的dex文件
     *
     * @param context 上下文对象
     * @return source paths
     * @throws PackageManager.NameNotFoundException the name not found exception
     * @throws IOException                          the io exception
     */
    public static List<String> getSourcePaths(Context context) throws PackageManager.NameNotFoundException, IOException {
        // NameNotFoundException and IOException from here reach the caller, unlike the per-path
        // dex errors in getFileNameByPackageName.
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);

        File sourceApk = new File(applicationInfo.sourceDir);
        List<String> sourcePaths = new ArrayList<String>();
        sourcePaths.add(applicationInfo.sourceDir); // add the default apk path

        //the prefix of extracted file, ie: test.classes
        String extractedFilePrefix = sourceApk.getName() + EXTRACTED_NAME_EXT;

        // Secondary dexes are looked up only when the VM can't load several dex files from the APK
        // itself.
        if (!isVMMultidexCapable()) {
            //the total dex numbers
            int totalDexNumber = getMultiDexPreferences(context).getInt(KEY_DEX_NUMBER, 1);
            File dexDir = new File(applicationInfo.dataDir, SECONDARY_FOLDER_NAME);

            // For an APK named base.apk with a stored count of 3, this looks for
            // base.apk.classes2.zip and base.apk.classes3.zip under
            // dataDir/code_cache/secondary-dexes. A count of 1, also the default, adds nothing.
            for (int secondaryNumber = 2; secondaryNumber <= totalDexNumber; secondaryNumber++) {
                //for each dex file, ie: test.classes2.zip, test.classes3.zip...
                String fileName = extractedFilePrefix + secondaryNumber + EXTRACTED_SUFFIX;
                File extractedFile = new File(dexDir, fileName);
                if (extractedFile.isFile()) {
                    sourcePaths.add(extractedFile.getAbsolutePath());
                    //we ignore the verify zip part
                } else {
                    // A missing file aborts the whole method, so the caller gets no path list at
                    // all.
                    throw new IOException("Missing extracted secondary dex file '" + extractedFile.getPath() + "'");
                }
            }
        }

        // Split or Instant Run dex paths are appended after the base and secondary ones.
        if (ContextHolder.isInstantRun()) {
            sourcePaths.addAll(tryLoadInstantRunDexFile(applicationInfo));
        }

        return sourcePaths;
    }

    private static boolean isVMMultidexCapable() {
        boolean isMultidexCapable = false;

        try {
            // On YunOS the test is an SDK level of at least 21. A missing property makes
            // Integer.valueOf throw, and the outer catch leaves the result false.
            if (isYunOS()) {
                // YunOS需要特殊判断
                isMultidexCapable = Integer.valueOf(System.getProperty("ro.build.version.sdk")) >= 21;
            } else {
                String vmVersion = System.getProperty("java.vm.version");
                if (vmVersion == null) {
                    return false;
                }
                // Accepts "major.minor" or "major.minor.patch". For example, "2.1.0" gives 2 and
                // 1, which is true; "1.6.0" is false; and "2", which doesn't match, returns false.
                Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?");
                Matcher matcher = pattern.matcher(vmVersion);
                if (!matcher.matches()) {
                    return false;
                }
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    isMultidexCapable = major > 2 || major == 2 && minor >= 1;
                } catch (NumberFormatException ignored) {
                    ;
                }
            }
        } catch (Exception ignored) {
            ;
        }
        return isMultidexCapable;
    }

    private static boolean isYunOS() {
        try {
            String vmVersion = System.getProperty("ro.yunos.version");
            String vmName = System.getProperty("java.vm.name");
            // YunOS is detected by a VM name containing "lemur" or a non-blank ro.yunos.version.
            return vmName != null && vmName.toLowerCase().contains("lemur") || vmVersion != null && vmVersion.trim().length() > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    private static List<String> tryLoadInstantRunDexFile(ApplicationInfo applicationInfo) {
        List<String> instantRunDexPaths = new ArrayList<String>();
        // From Lollipop, any split APK paths are added as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && applicationInfo.splitSourceDirs != null) {
            //add the split apk, normally for InstantRun
            instantRunDexPaths.addAll(Arrays.asList(applicationInfo.splitSourceDirs));
        } else {
            try {
                // Otherwise the Instant Run runtime is asked by reflection for its dex directory.
                // Any failure, including that class being absent, is swallowed and leaves the list
                // empty.
                Class<?> pathsClass = Class.forName("com.android.tools.fd.runtime.Paths");
                Method getDexFileDirectory = pathsClass.getMethod("getDexFileDirectory", new Class[]{String.class});
                String dexDirPath = (String) getDexFileDirectory.invoke(null, new Object[]{applicationInfo.packageName});
                File instantRunDexDir = new File(dexDirPath);
                if (instantRunDexDir.exists() && instantRunDexDir.isDirectory()) {
                    File[] files = instantRunDexDir.listFiles();
                    int length = files.length;

                    for (int i = 0; i < length; ++i) {
                        File file = files[i];
                        // Only regular files ending in ".dex" are taken.
                        if (file != null && file.exists() && file.isFile() && file.getName().endsWith(".dex")) {
                            String filePath = file.getAbsolutePath();
                            instantRunDexPaths.add(filePath);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return instantRunDexPaths;
    }

    public static <T> List<T> getObjectsWithInterface(Context context, Class<T> superClz, List<String> rootPack) {
        List<T> objectList = new ArrayList<>();
        Class<?> clazz;
        try {
            // Runs the single-package scan for each package into one list. Overlapping strings
            // such as "com.a" and "com.a.b" match the same class twice and produce two instances.
            // An exception in one package abandons the packages after it.
            for (String rootP : rootPack){
                List<String> fileNameList = getFileNameByPackageName(context, rootP);
                for (String className : fileNameList) {
                    clazz = Class.forName(className);
                    if (superClz.isAssignableFrom(clazz)) {
                        if (!superClz.equals(clazz) && !clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())) {
                            objectList.add((T) Class.forName(className).getConstructor().newInstance());
                        }
                    }
                }

            }

            if (objectList.size() == 0) {
                Log.e(TAG, "No files were found, check your configuration please!");
            }

        } catch (Exception e) {
            e.getStackTrace();
            Log.e(TAG, "getObjectsWithInterface error, " + e.getMessage());
        }
        return objectList;
    }
}
