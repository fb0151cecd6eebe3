// Stand-in for the app's servers, which this machine cannot reach: one in-process HTTP server on a
// free port for the .example addresses the app names (login, channel state, version, notices and
// the live HLS channel), and an RTMP ingest that counts the bytes it receives. Login, version and
// notices come from the data files in stubs/data. A URL stream handler for https, installed once,
// sends the app's requests for .example hosts here.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLStreamHandler
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread
import org.json.JSONObject

class Servidor private constructor() {
    /** Folder of cuentas.json, version.json and avisos.json. */
    @Volatile var datos = File("stubs/data")
    /** False while the channel's stream is down. */
    @Volatile var senal = true
    /** Each state posted to estado.php, as "ESTADO USUARIO". */
    val estados = CopyOnWriteArrayList<String>()
    /** One line for each request handled, until read. */
    val registro = ConcurrentLinkedQueue<String>()
    val bytesIngesta = AtomicLong()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val rtmp = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val ingesta = "rtmp://127.0.0.1:${rtmp.localPort}/live"

    init {
        http.createContext("/") { ex ->
            val (codigo, cuerpo, tipo) = try { atender(ex) } catch (e: Exception) {
                Triple(500, e.toString().toByteArray(), "text/plain") }
            if (!ex.requestURI.path.startsWith("/tv/seg/")) {
                registro += "${ex.requestMethod} ${ex.requestURI} -> $codigo ${String(cuerpo).take(120).replace('\n', ' ')}"
            }
            ex.responseHeaders.add("Content-Type", tipo)
            ex.sendResponseHeaders(codigo, cuerpo.size.toLong())
            ex.responseBody.use { it.write(cuerpo) }
        }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        http.start()
        thread(isDaemon = true) {
            while (true) {
                val s = rtmp.accept()
                registro += "RTMP conexión en $ingesta"
                thread(isDaemon = true) {
                    val buf = ByteArray(65536)
                    s.getInputStream().use { e -> while (true) { val n = e.read(buf); if (n < 0) break; bytesIngesta.addAndGet(n.toLong()) } }
                    registro += "RTMP cerrada: ${bytesIngesta.get()} bytes recibidos en total"
                }
            }
        }
        if (System.getProperty("standin.port") == null) {
            URL.setURLStreamHandlerFactory { proto -> if (proto == "https") Redireccion() else null }
        }
        System.setProperty("standin.port", http.address.port.toString())
    }

    private fun atender(ex: HttpExchange): Triple<Int, ByteArray, String> {
        val json = "application/json"
        val ruta = ex.requestURI.path
        return when {
            ruta == "/api/live/login.php" -> {
                val pedido = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                val cuentas = JSONObject(File(datos, "cuentas.json").readText())
                val email = pedido.optString("email")
                val ok = cuentas.has(email) && cuentas.getString(email) == pedido.optString("pass")
                val r = if (ok) JSONObject().put("ok", 1).put("email", email)
                    .put("exp", System.currentTimeMillis() / 1000 + 30 * 86400) else JSONObject().put("ok", 0)
                Triple(200, r.toString().toByteArray(), json)
            }
            ruta == "/api/live/estado.php" -> {
                val form = ex.requestBody.readBytes().toString(Charsets.UTF_8).split('&')
                    .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                estados += "${form["estado"]} ${form["usuario"]}"
                val r = JSONObject().put("ok", 1).put("estado", form["estado"]).put("usuario", form["usuario"])
                Triple(200, r.toString().toByteArray(), json)
            }
            ruta == "/api/live/version.php" -> Triple(200, File(datos, "version.json").readBytes(), json)
            ruta == "/api/live/avisos.php" -> Triple(200, File(datos, "avisos.json").readBytes(), json)
            !senal && ruta.startsWith("/tv/") -> Triple(503, "sin señal".toByteArray(), "text/plain")
            ruta == "/tv/" -> {
                val n = System.currentTimeMillis() / 2000 - 3
                val lista = (n until n + 3).joinToString("") { "#EXTINF:2.0,\nseg/$it.mp3\n" }
                Triple(200, "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:$n\n$lista"
                    .toByteArray(), "application/vnd.apple.mpegurl")
            }
            // 2 s of silent MPEG-1 Layer III (128 kbit/s, 44.1 kHz): 77 frames of 417 bytes.
            ruta.startsWith("/tv/seg/") -> Triple(200, ByteArray(77 * 417).also { s ->
                for (f in 0 until 77) byteArrayOf(-1, -5, -112, 100).copyInto(s, f * 417) }, "audio/mpeg")
            else -> Triple(404, "no encontrado".toByteArray(), "text/plain")
        }
    }

    /** The device's part: https requests for .example hosts go to the stand-in server. */
    private class Redireccion : URLStreamHandler() {
        override fun openConnection(u: URL): URLConnection {
            if (!u.host.endsWith(".example")) throw IOException("sin red: ${u.host}")
            return URL("http", "127.0.0.1", Integer.getInteger("standin.port")!!, u.file).openConnection()
        }
    }

    companion object {
        val activo by lazy { Servidor() }
    }
}
