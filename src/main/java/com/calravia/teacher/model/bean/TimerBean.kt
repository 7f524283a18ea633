/*
 * Serializable timer record holding an id, a status, and start/end time strings that default to
 * empty.
 */
package com.calravia.teacher.model.bean

import java.io.Serializable

class TimerBean:Serializable{
    var id=0
    var status=0
    var start_timestr: String =""       //开始时间
    var end_timestr:String=""

    constructor()
    /**
     * Takes the end time first, then the start time.
     */
    constructor(endtime:String,starttime:String){
        end_timestr=endtime
        start_timestr=starttime
    }
}
