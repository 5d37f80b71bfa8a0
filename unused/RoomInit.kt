/*
 * Models a response carrying a numeric code, a payload and two message strings.
 */
package ink.rubi.bilibili.live.danmu

data class RoomInit(
    val code: Int,
    val data: DataRoomInit,
    val message: String,
    val msg: String
)
