/*
 * Builds and parses danmu packets: a 16-byte header (total length, header length, version, op,
 * sequence 1) followed by the body. decode reads packets one after another.
 */
package ink.rubi.bilibili.live.danmu

import ink.rubi.bilibili.live.danmu.handler.MessageHandler

import io.ktor.http.cio.websocket.Frame
import io.ktor.http.cio.websocket.WebSocketSession

import java.nio.ByteBuffer
import java.util.logging.Logger

val log: Logger = Logger.getLogger("danmu")

/** A packet: a 16-byte header, then its body. */
object DanmuListener {
    // An empty heartbeat body yields a 16-byte frame whose length field is 16.
    fun pack(op: Int, body: ByteArray, version: Version = Version.WS_BODY_PROTOCOL_VERSION_INT) = Frame.Binary(true,
        ByteBuffer.allocate(16 + body.size).putInt(16 + body.size).putShort(16).putShort(version.version)
            .putInt(op).putInt(1).put(body).array())

    suspend fun login(session: WebSocketSession, uid: Int, roomId: Int) =
        session.send(pack(7, """{"uid":$uid,"roomid":$roomId}""".toByteArray()))

    suspend fun heartBeat(session: WebSocketSession) = session.send(pack(2, ByteArray(0)))

    fun decode(buffer: ByteBuffer, handlerImpl: MessageHandler) {
        while (buffer.hasRemaining()) {
            // Total length is read before header length, so a 21-byte packet gives a 5-byte body.
            val body = ByteArray(buffer.int - buffer.short)
            val version = buffer.short
            val op = buffer.int
            buffer.int
            buffer.get(body)
            when {
                // Deflated bodies hold whole packets and are decoded again; ops other than 5 are
                // dropped.
                version == Version.WS_BODY_PROTOCOL_VERSION_DEFLATE.version -> decode(ByteBuffer.wrap(uncompressZlib(body)), handlerImpl)
                op == 5 -> handlerImpl.handle(String(body))
            }
        }
    }
}
