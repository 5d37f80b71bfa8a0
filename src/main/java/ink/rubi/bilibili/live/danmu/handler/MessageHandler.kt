/*
 * Receives each decoded op-5 message body as a string.
 */
package ink.rubi.bilibili.live.danmu.handler

fun interface MessageHandler {
    fun handle(message: String)
}
