/*
 * Gathers layout template codes as public static String fields.
 */
package com.veldato.module.common.Model;

public class TopicTemplate {

    /**
     * These fields are not final, so any code can reassign them at run time and every later reader
     * sees the new value.
     */
    public static String VERTICAL_SCROLL = "19";//垂直滚动列表
    public static String HORIZONTAL_SCROLL = "1901";//水平滚动列表
    public static String FLAT = "1902";//平板模式


    public static String LPRC1 = "11"; // 左图右文
    public static String LCRP1 = "12";  // 左文右图
    public static String LTPBC = "13";   // 顶图底文
    public static String LTCBP = "14";  // 顶文底图
    public static String ETC = "15";
    public static String EBC = "16";
    public static String FIXPOSITONSLIDELEFT="17";
    public static String FIXPOSITONSLLR="18";


}
