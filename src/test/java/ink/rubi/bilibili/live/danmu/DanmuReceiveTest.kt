/*
 * Checks that a client subscribed to room 23058 gets only that room's messages, in order, from the
 * stub server.
 */
package ink.rubi.bilibili.live.danmu

import ink.rubi.bilibili.live.danmu.handler.MessageHandler
import io.ktor.client.HttpClient
import io.ktor.client.features.websocket.*
import kotlinx.coroutines.*
import org.junit.Assert.assertEquals
import org.junit.Test

class DanmuReceiveTest {
    @Test(timeout = 20_000)
    fun receivesItsRoomsMessages() = runBlocking {
        liveServer(8123)
        val messages = mutableListOf<String>()
        val client = launch {
            HttpClient { install(WebSockets) }.ws(port = 8123, path = "/sub") {
                receiveDanmu(MessageHandler(messages::add), async { delay(99); 23058 })
            }
        }
        // Waits until the server has stored a room id from a client frame, so that say finds the
        // session.
        while (rooms.isEmpty()) delay(50)
        // Room 5 has no subscriber, so nothing from it may arrive.
        say(5, "elsewhere")
        say(23058, "hi", "there")
        while (messages.size < 2) delay(50)
        assertEquals(listOf("hi", "there"), messages)
        client.cancel()
    }
}
