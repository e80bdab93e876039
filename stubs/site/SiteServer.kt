// Stand-in for the mods site: an HTTP server on this machine. A path ending in /posts gets the posts
// of posts.json (site.posts) in include's order; others, the file under stubs/site, in 4 KB pieces
// site.pause ms apart. Port: site.port.
package site

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class SiteServer(port: Int = System.getProperty("site.port", "8089").toInt()) {

    private val root = File("stubs/site")
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
    val address = "http://localhost:$port"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.executor = Executors.newCachedThreadPool()
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val posts = File(root, System.getProperty("site.posts", "posts.json"))
        val file = File(root, path)
        val body = when {
            path.endsWith("/posts") && posts.isFile -> posts(posts, exchange.requestURI.query.orEmpty()).toByteArray()
            file.isFile && !path.contains("..") -> file.readBytes()
            else -> return exchange.sendResponseHeaders(404, -1)
        }
        exchange.sendResponseHeaders(200, body.size.toLong())
        for (start in body.indices step 4096) {
            exchange.responseBody.write(body, start, minOf(4096, body.size - start))
            exchange.responseBody.flush()
            Thread.sleep(System.getProperty("site.pause", "20").toLong())
        }
    }

    private fun posts(data: File, query: String): String {
        val params = query.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val all = JSONArray(data.readText().replace("{site}", address))
        val byId = (0 until all.length()).map { all.getJSONObject(it) }.associateBy { it.getString("id") }
        val found = params["include"].orEmpty().split(',').mapNotNull { byId[it] }
        return JSONArray(found.take(params["per_page"]?.toIntOrNull() ?: 10)).toString()
    }
}
