package app.promo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.sun.net.httpserver.HttpServer
import contentserver.ContentServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.ServerSocket
import java.net.URL

/**
 * The content server stand-in on loopback, answering `more_app` and `advertisement_list` from the
 * given folder. The app's promo client reads the setting content.server.url once, so every test
 * of the run uses one port.
 */
class PromoServer(private val folder: File) {
    private var server: HttpServer? = null

    init {
        port // the setting is in place before the app's client first reads it
    }

    fun answer(moreApps: String, adIds: String) {
        File(folder, "more_app.json").writeText(moreApps)
        File(folder, "advertisement_list.json").writeText(adIds)
    }

    fun start() {
        server = ContentServer.start(port, folder)
    }

    fun stop() {
        // stop(0) closes at once without waiting for open exchanges; it does nothing when the
        // server never started.
        server?.stop(0)
        server = null
    }

    companion object {
        /**
         * Reuses the port of an already set content.server.url; otherwise it opens a socket on
         * port 0 to take a free port, closes it, and points the property there. Lazy, so it is
         * settled once per run.
         */
        val port: Int by lazy {
            System.getProperty("content.server.url")?.let { URL(it).port }
                ?: ServerSocket(0).use { it.localPort }.also { System.setProperty("content.server.url", "http://127.0.0.1:$it/") }
        }

        /** Sets whether the device's network counts as online (validated). */
        fun network(context: Context, online: Boolean) {
            val manager = context.getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            // Without the validated capability the network counts as offline. The capabilities go
            // to whichever network is active.
            if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }

        /**
         * Values go into the JSON raw, so names and links must hold no quotes or backslashes.
         */
        fun app(name: String, link: String, trending: Boolean, position: Int) =
            """{"position":$position,"name":"$name","app_link":"$link","is_trending":$trending}"""

        fun apps(vararg apps: String) = """{"ResponseCode":"1","ResponseMessage":"Success","data":[${apps.joinToString(",")}]}"""

        fun adGroup(id: Int, vararg ads: Pair<Int, String>) =
            """{"id":$id,"name":"App $id","advertisement":[${ads.joinToString(",") { (category, google) ->
                """{"ad_category_id":$category,"ad_category_name":"Kind $category","token":[{"google":"$google","facebook":""}]}"""
            }}]}"""

        fun adIds(vararg groups: String) = """{"ResponseCode":"1","ResponseMessage":"Success","data":[${groups.joinToString(",")}]}"""
    }
}
