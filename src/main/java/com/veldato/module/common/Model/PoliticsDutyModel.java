/*
 * Groups a list of Line entries under one time_year; each Line carries its own compid, content,
 * id, userid and a month and year pair.
 */
package com.veldato.module.common.Model;

import java.util.List;

public class PoliticsDutyModel {

    private int time_year;
    /**
     * The outer time_year and each Line's time_year are separate fields, and nothing keeps them
     * equal.
     */
    private List<Line > line;

    public List<Line> getLine() {
        return line;
    }

    public int getTime_year() {
        return time_year;
    }

    public void setLine(List<Line> line) {
        this.line = line;
    }

    public void setTime_year(int time_year) {
        this.time_year = time_year;
    }

    /**
     * Line is a non-static inner class, so every instance is bound to an enclosing
     * PoliticsDutyModel: outside the outer class's instance methods, creating one needs an outer
     * object, as in model.new Line().
     */
    public class Line {

        private String compid;
        private String content;
        private String id;
        private int time_month;
        private int time_year;
        private String userid;

        public String getCompid() {
            return compid;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public int getTime_month() {
            return time_month;
        }

        public int getTime_year() {
            return time_year;
        }

        public String getUserid() {
            return userid;
        }

        public void setCompid(String compid) {
            this.compid = compid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime_month(int time_month) {
            this.time_month = time_month;
        }

        public void setTime_year(int time_year) {
            this.time_year = time_year;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

}
