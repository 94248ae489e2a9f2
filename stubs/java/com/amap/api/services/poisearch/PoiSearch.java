// Stand-in for AMap search's PoiSearch (com.amap.api.services.poisearch); not the library itself.
// The keyword place search, asked of the place service at the address the setting
// "amap.search.url" gives (AMap's web-service shape: GET ?keywords=&city=&offset=&page=, answered
// with {"status":"1","pois":[{name, address, location "lng,lat", pname, cityname, adname}]}).
// The result comes back on the main thread with code 1000; without the setting, or when the
// service fails, an empty page comes back with code 1804 (network error).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sends the search to the address in the system property amap.search.url rather than to AMap's
 * servers, and any failure, including a missing property, gives an empty page with code 1804.
 */
public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<PoiItem> pois = new ArrayList<>();
            int code;
            try {
                pois = search();
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (Exception e) {
                code = 1804;
            }
            final ArrayList<PoiItem> found = pois;
            final int result = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(found), result);
                }
            });
        }).start();
    }

    private ArrayList<PoiItem> search() throws Exception {
        String service = System.getProperty("amap.search.url");
        if (service == null) {
            throw new java.io.IOException("no place service");
        }
        String url = service + "?keywords=" + URLEncoder.encode(query.keyword, "UTF-8")
                + "&city=" + URLEncoder.encode(query.city, "UTF-8")
                + "&offset=" + query.pageSize + "&page=" + query.pageNum;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        JSONObject reply = new JSONObject(body.toString("UTF-8"));
        if (!"1".equals(reply.optString("status"))) {
            throw new java.io.IOException(reply.optString("info"));
        }
        ArrayList<PoiItem> pois = new ArrayList<>();
        JSONArray list = reply.getJSONArray("pois");
        for (int i = 0; i < list.length(); i++) {
            JSONObject poi = list.getJSONObject(i);
            String[] at = poi.getString("location").split(",");
            pois.add(new PoiItem(poi.getString("name"), poi.optString("address"),
                    new LatLonPoint(Double.parseDouble(at[1]), Double.parseDouble(at[0])),
                    poi.optString("pname"), poi.optString("cityname"), poi.optString("adname")));
        }
        return pois;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The type argument is ignored here, so only keyword and city narrow the search; the
         * library also limits results to that place category.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
