// Stand-in for AMap search's AMapException (com.amap.api.services.core); not the library itself.
// Only the result code of a search that succeeded (the code the stand-in PoiSearch answers with).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
