/*
 * Fetches the live API's web title list, deserializes the NormalResponse envelope and returns only
 * its data list.
 */
package ink.rubi.bilibili.live.danmu

import ink.rubi.bilibili.live.danmu.data.NormalResponse
import ink.rubi.bilibili.live.danmu.data.WebTitle

import io.ktor.client.HttpClient
import io.ktor.client.request.get

private suspend fun HttpClient.fetchWebTitles(): List<WebTitle> {
    val response = get<NormalResponse<List<WebTitle>>>("https://api.live.bilibili.com/rc/v1/Title/webTitles")
    return response.data
}
