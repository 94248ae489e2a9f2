/*
 * A compound view that inflates its layout into itself and exposes setters that write string data
 * into its child views. setWeatherInfo sets the weather name and update text and picks an icon
 * from a numeric code. setTemperatureRange writes the two temperatures with the smaller one first.
 * setWeatherPollutionIndex shows the raw index and a matching air-quality band. Several inputs are
 * parsed with Integer.valueOf, so non-numeric strings in those arguments throw
 * NumberFormatException.
 */
package com.veldato.panjiang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.panjiang.R;

public class HeadWeatherView extends RelativeLayout {

    public Context context;
    public ImageView weatherIcon;//天气图标
    public TextView tvWeather;//天气名称
    public TextView tvTemperatureRange;//气温范围
    public TextView tvUpdateTime;//更新温度
    public TextView tvAirQuality;//空气质量
    public TextView tvPollutionIndex;//污染指数
    public TextView tvExtra;


    public HeadWeatherView(Context context) {
        this(context, null);
    }

    public HeadWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, which makes its children direct children of
     * this RelativeLayout. That is why findViewById on this view locates them right after
     * inflation.
     */
    public HeadWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_head_weather_view, this, true);

        weatherIcon = findViewById(R.id.iv_sky);
        tvWeather = findViewById(R.id.tv_weather);
        tvTemperatureRange = findViewById(R.id.tv_temperature_range);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        tvAirQuality = findViewById(R.id.tv_air_quality);
        tvPollutionIndex = findViewById(R.id.tv_pollution_index);
        tvExtra = findViewById(R.id.tv_extra);

    }



    /**
     * An empty or null name or update text leaves the previous text in place. The code, however,
     * is always parsed, so a null, empty or non-numeric code throws NumberFormatException.
     */
    public void setWeatherInfo(String weatherName, String updateTemperature, String accuWeatherCode){
        //设置天气 比如晴天多云
        if (!TextUtils.isEmpty(weatherName)){
            tvWeather.setText(weatherName);
        }
        //设置更新温度
        if (!TextUtils.isEmpty(updateTemperature)){
            tvUpdateTime.setText(updateTemperature);
        }
        // Each code N selects the drawable weather_N, so "7" sets weather_7. Codes with no case
        // here, such as 11, 12, 21 to 28 and 37 to 43, leave the current icon unchanged.
        switch (Integer.valueOf(accuWeatherCode)){
            case 0:
                weatherIcon.setBackgroundResource(R.drawable.weather_0);
                break;
            case 1:
                weatherIcon.setBackgroundResource(R.drawable.weather_1);
                break;
            case 2:
                weatherIcon.setBackgroundResource(R.drawable.weather_2);
                break;
            case 3:
                weatherIcon.setBackgroundResource(R.drawable.weather_3);
                break;
            case 4:
                weatherIcon.setBackgroundResource(R.drawable.weather_4);
                break;
            case 5:
                weatherIcon.setBackgroundResource(R.drawable.weather_5);
                break;
            case 6:
                weatherIcon.setBackgroundResource(R.drawable.weather_6);
                break;
            case 7:
                weatherIcon.setBackgroundResource(R.drawable.weather_7);
                break;
            case 8:
                weatherIcon.setBackgroundResource(R.drawable.weather_8);
                break;
            case 9:
                weatherIcon.setBackgroundResource(R.drawable.weather_9);
                break;
            case 10:
                weatherIcon.setBackgroundResource(R.drawable.weather_10);
                break;
            case 13:
                weatherIcon.setBackgroundResource(R.drawable.weather_13);
                break;
            case 14:
                weatherIcon.setBackgroundResource(R.drawable.weather_14);
                break;
            case 15:
                weatherIcon.setBackgroundResource(R.drawable.weather_15);
                break;
            case 16:
                weatherIcon.setBackgroundResource(R.drawable.weather_16);
                break;
            case 17:
                weatherIcon.setBackgroundResource(R.drawable.weather_17);
                break;
            case 18:
                weatherIcon.setBackgroundResource(R.drawable.weather_18);
                break;
            case 19:
                weatherIcon.setBackgroundResource(R.drawable.weather_19);
                break;
            case 20:
                weatherIcon.setBackgroundResource(R.drawable.weather_20);
                break;
            case 29:
                weatherIcon.setBackgroundResource(R.drawable.weather_29);
                break;
            case 30:
                weatherIcon.setBackgroundResource(R.drawable.weather_30);
                break;
            case 31:
                weatherIcon.setBackgroundResource(R.drawable.weather_31);
                break;
            case 32:
                weatherIcon.setBackgroundResource(R.drawable.weather_32);
                break;
            case 33:
                weatherIcon.setBackgroundResource(R.drawable.weather_33);
                break;
            case 34:
                weatherIcon.setBackgroundResource(R.drawable.weather_34);
                break;
            case 35:
                weatherIcon.setBackgroundResource(R.drawable.weather_35);
                break;
            case 36:
                weatherIcon.setBackgroundResource(R.drawable.weather_36);
                break;
            case 44:
                weatherIcon.setBackgroundResource(R.drawable.weather_44);
                break;
            case 45:
                weatherIcon.setBackgroundResource(R.drawable.weather_45);
                break;
            case 46:
                weatherIcon.setBackgroundResource(R.drawable.weather_46);
                break;
        }


    }

    /**
     * Nothing changes unless both values are non-empty. Both are parsed as integers, and whichever
     * is larger is printed second.
     */
    public void setTemperatureRange(String temperatureLowest, String temperatureHighest){
        //设置气温范围
        if (!TextUtils.isEmpty(temperatureLowest) && !TextUtils.isEmpty(temperatureHighest)){
            //最高气温比最低气温高的正常协议
            if (Integer.valueOf(temperatureHighest) > Integer.valueOf(temperatureLowest)){
                tvTemperatureRange.setText(temperatureLowest + "℃~" + temperatureHighest + "℃");
            }else{//最高气温比最低气温低，异常 最高气温先行协议
                tvTemperatureRange.setText(temperatureHighest + "℃~" + temperatureLowest + "℃");
            }
        }
    }

    public void setWeatherPollutionIndex(String pollutionIndex){
        //设置污染指数
        if (TextUtils.isEmpty(pollutionIndex) ||pollutionIndex == null)  return;
        // The raw string is displayed before it is parsed. If parsing then throws, the index text
        // has already changed while the air-quality text has not.
        tvPollutionIndex.setText(pollutionIndex);
        Integer pollutionIndexInt = Integer.valueOf(pollutionIndex);
        //取值范围 0-50 优 51-100良 101-150 轻度污染 151-200中度污染 201-300重度污染 301-500 严重污染 501-1000 污染爆表
        String airStatus = "";
        // The bands are checked in ascending order. An index of 120 fails the first two ranges and
        // lands in 101 to 150, the third band.
        if (pollutionIndexInt >= 0 && pollutionIndexInt <= 50){
            airStatus = "优";
        }else if (pollutionIndexInt >= 51&& pollutionIndexInt <= 100){
            airStatus = "良";
        }else if (pollutionIndexInt >= 101&& pollutionIndexInt <=150){
            airStatus = "轻度污染";
        }else if (pollutionIndexInt >= 151&& pollutionIndexInt <=200){
            airStatus = "中度污染";
        }else if (pollutionIndexInt >= 201&& pollutionIndexInt <= 300){
            airStatus = "重度污染";
        }else if (pollutionIndexInt >= 301&& pollutionIndexInt <=500){
            airStatus = "严重污染";
        }else if (pollutionIndexInt >= 501&& pollutionIndexInt <=1000){
            airStatus = "污染爆表";
        }
        tvAirQuality.setText(airStatus);
    }


}
