/*
 * Holds a host and port pair as an immutable value that compares by content.
 */
package ink.rubi.bilibili.live.danmu

data class Server(
    val host: String,
    val port: Int
)
