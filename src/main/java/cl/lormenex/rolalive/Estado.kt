/*
 * Sends the channel's state number and an optional user name to a fixed endpoint as a form POST,
 * starting a new thread on each call so the caller never waits. Every exception is swallowed, so
 * callers get no result or error back.
 */
package cl.lormenex.rolalive

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object Estado {
    private const val URL_EST = "https://canal.example/api/live/estado.php"
    private const val KEY_EST = "YOUR_API_KEY"

    /** Envía el estado del canal. No bloquea la UI (hilo aparte). */
    fun set(n: Int, usuario: String = "") {
        Thread {
            try {
                val c = URL(URL_EST).openConnection() as HttpURLConnection
                c.requestMethod = "POST"
                c.doOutput = true
                c.connectTimeout = 6000
                c.readTimeout = 6000
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // Encoding keeps characters such as spaces or "&" in the name from splitting the
                // form fields.
                val u = URLEncoder.encode(usuario, "UTF-8")
                val body = "canal=live&estado=$n&key=$KEY_EST&usuario=$u"
                c.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                // Reading the response code makes the request actually complete before
                // disconnecting.
                c.responseCode
                c.disconnect()
            } catch (_: Exception) { /* sin red: silencioso */ }
        }.start()
    }
}
