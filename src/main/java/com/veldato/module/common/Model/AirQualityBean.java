/*
 * Maps the air-quality reply as a code plus a nested data.aqi.pm25 chain. Any level the reply
 * omits stays null, so readers walk data, then aqi, then pm25, checking each for null.
 */
package com.veldato.module.common.Model;

/**
 * Air quality answer of the weather service (alicityweather/aqi); code 0 means success.
 */
public class AirQualityBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Aqi aqi;

        public Aqi getAqi() {
            return aqi;
        }

        public void setAqi(Aqi aqi) {
            this.aqi = aqi;
        }

        /**
         * pm25 is stored as text, so any numeric use needs parsing first.
         */
        public static class Aqi {
            private String pm25;

            public String getPm25() {
                return pm25;
            }

            public void setPm25(String pm25) {
                this.pm25 = pm25;
            }
        }
    }
}
