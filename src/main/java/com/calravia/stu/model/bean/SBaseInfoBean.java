/*
 * Groups the stage, grade and subject lists into one Serializable object and can build such an
 * object from JSON through Gson.
 */
package com.calravia.stu.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class SBaseInfoBean implements Serializable {
    private List<SStageBean> stages;//学段
    private List<SGradeBean> grades;//年级
    private List<SSubjectBean> subjects;//科目

    public SBaseInfoBean() {
    }

    public SBaseInfoBean(List<SStageBean> stages, List<SGradeBean> grades, List<SSubjectBean> subjects) {
        this.stages = stages;
        this.grades = grades;
        this.subjects = subjects;
    }

    public List<SStageBean> getStages() {
        return stages;
    }

    public void setStages(List<SStageBean> stages) {
        this.stages = stages;
    }

    public List<SGradeBean> getGrades() {
        return grades;
    }

    public void setGrades(List<SGradeBean> grades) {
        this.grades = grades;
    }

    public List<SSubjectBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SSubjectBean> subjects) {
        this.subjects = subjects;
    }

    /**
     * Ignores the current instance and returns a newly parsed one, so callers must use the return
     * value. Gson fills stages, grades and subjects from keys with exactly those names and leaves
     * a list null when its key is absent. Malformed JSON makes fromJson throw.
     */
    public SBaseInfoBean getBaseBean(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, SBaseInfoBean.class);
    }
}
