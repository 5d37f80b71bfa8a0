// Stands in for the live site's danmu server.
package ink.rubi.bilibili.live.danmu

import io.ktor.application.install
import io.ktor.http.cio.websocket.WebSocketSession
import io.ktor.routing.routing
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.websocket.*

import java.io.ByteArrayOutputStream
import java.util.zip.DeflaterOutputStream

/**
 * Maps each open session to the room id last seen in its frames; it is shared by the server
 * coroutines and by say.
 */
val rooms = mutableMapOf<WebSocketSession, Int>()

fun liveServer(port: Int) {
    embeddedServer(CIO, port) {
        install(WebSockets)
        routing {
            webSocket("/sub") {
                for (frame in incoming) {
                    Regex("\"roomid\":(\\d+)").find(String(frame.data))?.let { rooms[this] = it.groupValues[1].toInt() }
                }
                // Runs once the incoming channel closes, so closed sessions are sent no more
                // messages.
                rooms.remove(this)
            }
        }
    }.start()
}

suspend fun say(roomId: Int, vararg messages: String) {
    val packets = ByteArrayOutputStream()
    // Each message becomes a normal-version op-5 packet, and all are deflated into one stream; use
    // closes the stream before reading, so the deflate output is complete.
    DeflaterOutputStream(packets).use { out ->
        messages.forEach { out.write(DanmuListener.pack(5, it.toByteArray(), Version.WS_BODY_PROTOCOL_VERSION_NORMAL).data) }
    }
    rooms.filterValues { it == roomId }.keys.forEach {
        it.send(DanmuListener.pack(5, packets.toByteArray(), Version.WS_BODY_PROTOCOL_VERSION_DEFLATE))
    }
}
