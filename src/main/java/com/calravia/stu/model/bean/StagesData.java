/*
 * Holds the same three lists as SBaseInfoBean (stages, grades and subjects) but has no JSON
 * parsing method, so it is filled through its constructor or its setters.
 */
package com.calravia.stu.model.bean;

import java.io.Serializable;
import java.util.List;

public class StagesData implements Serializable {
    private List<SStageBean> stages;//学段
    private List<SGradeBean> grades;//年级
    private List<SSubjectBean> subjects;//科目

    public StagesData() {
    }

    /**
     * The constructor stores the caller's list references, not copies, so later changes to those
     * lists show through the getters. Java serialization of this object also requires the list
     * elements to be serializable.
     */
    public StagesData(List<SStageBean> stages, List<SGradeBean> grades, List<SSubjectBean> subjects) {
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
}
