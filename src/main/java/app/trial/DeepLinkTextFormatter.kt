/*
 * Builds and reads share links for cards. Outgoing text fills a string-resource template with five
 * card fields, each UTF-8 bytes encoded as URL-safe Base64. Incoming sharing links reverse this
 * for each query parameter: first URL-decoding, then Base64-decoding. Config links skip all of
 * that and carry the raw data as the server URL. Sharing links also get an integer hash built from
 * the card and report ids.
 */
package app.trial

import android.content.Context
import android.net.Uri
import android.util.Base64
import app.deeplink.DeepLinkObject
import app.deeplink.DeepLinkType
import app.hyper.model.Card
import com.ralrerix.android.hyper.R
import config.ServerUrl
import java.net.URLDecoder

class DeepLinkTextFormatter(private val context: Context) {

    /**
     * The arguments go into the template in this order: `serverId`, `projectId`, `cardId`,
     * `elementId`, `headerTitle`. A null field becomes the encoding of an empty array.
     */
    fun formatDeepLinkText(torviViaData: Card): String = String.format(
        context.getResources().getString(R.string.deep_link_text_template),
        encodeParam(torviViaData.serverId),
        encodeParam(torviViaData.projectId),
        encodeParam(torviViaData.cardId),
        encodeParam(torviViaData.elementId),
        encodeParam(torviViaData.headerTitle)
    )

    companion object DeepLinkCodec {
        // The card id comes first in the concatenation, so swapping the two ids generally gives a
        // different hash.
        private fun computeHash(reportId: String, cardId: String): Int = "$cardId$reportId".hashCode()


        // An absent query parameter yields "" instead of failing. A present value is URL-decoded,
        // Base64-decoded, then read as UTF-8, so "aGk=" gives "hi".
        private fun decodeParam(encoded: String?): String {
            if (encoded == null) return ""
            val urlDecoded = URLDecoder.decode(encoded)
            val decodeByteArray =
                if (Base64.decode(urlDecoded, Base64.URL_SAFE) == null) ByteArray(0)
                else Base64.decode(urlDecoded, Base64.URL_SAFE)
            return decodeByteArray.toString(Charsets.UTF_8)
        }

        // Null gives Base64 of an empty array. Padding stays and no line break is added, so the link stays one line.
        fun encodeParam(
            param: String?
        ): String = Base64.encodeToString(
            param?.toByteArray(Charsets.UTF_8) ?: ByteArray(0),
            Base64.URL_SAFE or Base64.NO_WRAP
        )


        // A config link keeps `data` untouched. Any other type is treated as a sharing link and
        // parsed from its query string.
        fun parseDeepLink(
            deepLinkObjectType: DeepLinkType, data: String
        ): DeepLinkObject {
            return if (deepLinkObjectType === DeepLinkType.CONFIG_URL) {
                DeepLinkObject(DeepLinkType.CONFIG_URL, serverUrl = data)
            } else {
                val parsed: Uri = Uri.parse(ServerUrl.decodeUrl(data))
                // Each missing parameter decodes to "", so a partial link still yields an object.
                val env: String = decodeParam(parsed.getQueryParameter("env"))
                val project: String = decodeParam(parsed.getQueryParameter("project"))
                val reportId: String = decodeParam(parsed.getQueryParameter("report"))
                val cardId: String = decodeParam(parsed.getQueryParameter("card"))
                val hash: Int = computeHash(reportId, cardId)
                val title: String = decodeParam(parsed.getQueryParameter("title"))
                // The constructor takes its arguments in this order: env, project, report, hash,
                // title, then card id last.
                DeepLinkObject(DeepLinkType.SHARING, env, project, reportId, hash, title, cardId)
            }
        }

    }
}
