/*
 * Runs a danmu session: a launched child coroutine decodes every incoming frame into the handler
 * while this coroutine logs in, then sends heartbeats.
 */
package ink.rubi.bilibili.live.danmu

import ink.rubi.bilibili.live.danmu.handler.MessageHandler

import io.ktor.client.features.websocket.DefaultClientWebSocketSession

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 监听弹幕的接收
 */
suspend fun DefaultClientWebSocketSession.receiveDanmu(
    handlerImpl: MessageHandler,
    realRoomId: Deferred<Int>
) {
    launch {
        while (true) {
            DanmuListener.decode(incoming.receive().buffer, handlerImpl)
        }
    }

    log.info("login ....")
    DanmuListener.login(this, 0, realRoomId.await())
    while (true) {
        DanmuListener.heartBeat(this)
        // Waits 25 seconds between heartbeats; the loop ends only on cancellation or when a call
        // throws.
        delay(25_000L)
    }
}
