/*
 * Maps the forecast reply as a code plus data.forecast, a list of daily entries that each hold a
 * day and a night temperature as strings. Today's values come from index 0, so readers need a
 * non-null, non-empty list before reading them.
 */
package com.veldato.module.common.Model;

import java.util.List;

/**
 * Daily forecast answer of the weather service (alicityweather/forecast15days); code 0 means
 * success. The first forecast entry is today.
 */
public class WeatherDataBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Entries keep the reply's order; nothing here sorts them.
         */
        private List<ForecastBean> forecast;

        public List<ForecastBean> getForecast() {
            return forecast;
        }

        public void setForecast(List<ForecastBean> forecast) {
            this.forecast = forecast;
        }

        public static class ForecastBean {
            /**
             * Temperatures stay text and need parsing before any numeric use.
             */
            private String tempDay;
            private String tempNight;

            public String getTempDay() {
                return tempDay;
            }

            public void setTempDay(String tempDay) {
                this.tempDay = tempDay;
            }

            public String getTempNight() {
                return tempNight;
            }

            public void setTempNight(String tempNight) {
                this.tempNight = tempNight;
            }
        }
    }
}
