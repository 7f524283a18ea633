package com.calravia.stu.livelib.model;

/**
 * The "info" part of a RoomInfoJson: the room's own description. Nothing reads its content
 * yet, so Gson skips every key under "info".
 */
public class INFO {
}
