/*
 * Maps the current-weather reply as a code plus data.condition, a nested object whose temp,
 * condition text and conditionId are all strings. Any level the reply omits stays null, so readers
 * check code and each nested object before reading the values.
 */
package com.veldato.module.common.Model;

/**
 * Current weather answer of the weather service (alicityweather/condition); code 0 means success.
 */
public class NowWeatherBean {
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
         * Field and class share the name condition with ConditionBean.condition: this one is the
         * nested object, the inner one is the text.
         */
        private ConditionBean condition;

        public ConditionBean getCondition() {
            return condition;
        }

        public void setCondition(ConditionBean condition) {
            this.condition = condition;
        }

        public static class ConditionBean {
            private String temp;
            private String condition;
            /**
             * Kept as a string, so numeric comparisons need parsing first.
             */
            private String conditionId;

            public String getTemp() {
                return temp;
            }

            public void setTemp(String temp) {
                this.temp = temp;
            }

            public String getCondition() {
                return condition;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public String getConditionId() {
                return conditionId;
            }

            public void setConditionId(String conditionId) {
                this.conditionId = conditionId;
            }
        }
    }
}
