/*
 * Gson fills code, message and data from a JSON reply, and parser hands back only the data part.
 */
package com.calravia.stu.model.parse

import com.google.gson.Gson
import com.calravia.stu.model.bean.TeachersListData

import java.io.Serializable

class ParseC2CList : Serializable {
    var code: Int = 0
    var message: String? = null
    var data: TeachersListData? = null

    constructor()

    constructor(code: Int, message: String, data: TeachersListData) {
        this.code = code
        this.message = message
        this.data = data
    }

    companion object {

        fun parser(json: String): TeachersListData? {
            // Yields null when the JSON lacks data; code and message are dropped unchecked.
            return Gson().fromJson(json, ParseC2CList::class.java).data
        }
    }
}
