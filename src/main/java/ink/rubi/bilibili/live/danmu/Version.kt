/*
 * Maps each body protocol version name to its Short code: 0, 1 or 2.
 */
package ink.rubi.bilibili.live.danmu

enum class Version(val version: Short) {
    WS_BODY_PROTOCOL_VERSION_NORMAL(0),
    WS_BODY_PROTOCOL_VERSION_INT(1),
    WS_BODY_PROTOCOL_VERSION_DEFLATE(2);
}
