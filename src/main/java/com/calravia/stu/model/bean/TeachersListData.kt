/*
 * Serializable holder for a teacher list, which stays null when built with the no-argument
 * constructor.
 */
package com.calravia.stu.model.bean

import java.io.Serializable

class TeachersListData : Serializable {
    var teachers: List<TeachersBean>? = null

    constructor(teachers: List<TeachersBean>) {
        this.teachers = teachers
    }

    constructor()

}
