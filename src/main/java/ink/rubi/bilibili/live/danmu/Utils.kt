/*
 * Inflates zlib-compressed bytes into a new byte array held in memory.
 */
package ink.rubi.bilibili.live.danmu

import java.io.ByteArrayOutputStream
import java.util.zip.InflaterOutputStream

fun uncompressZlib(input: ByteArray): ByteArray =
    ByteArrayOutputStream().use { out ->
        InflaterOutputStream(out).use { it.write(input) }
        // Read only after the inflating stream has closed, so its pending output is flushed.
        out.toByteArray()
    }
