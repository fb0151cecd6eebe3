/*
 * Robolectric tests of the streaming screen. The first covers going live, pausing, resuming and
 * stopping, with the channel states recorded in order and bytes arriving at the server's ingest
 * address. The second covers a connection that cannot be made: the error is shown and no state is
 * ever sent.
 */
package cl.lormenex.rolalive

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.Servidor
import standin.SombraPip
import standin.Telefono

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SombraPip::class])
class TransmitirTest {
    /**
     * This saves the RTMP address and logs in before opening the screen from the menu, since the
     * transmit entry is shown only with a session.
     */
    private fun pantallaDeTransmision(rtmp: String): Telefono {
        val t = Telefono()
        t.app.getSharedPreferences("rolalive_prefs", Context.MODE_PRIVATE).edit().putString("rtmp_url", rtmp).apply()
        Session.login("reportero@rola.cl")
        t.tocar("btnMenu")
        t.tocar("Transmitir en vivo")
        assertEquals("v0.9.4", t.texto("tvVer"))
        return t
    }

    @Test
    fun enVivoPausaYDetener() {
        val t = pantallaDeTransmision(Servidor.activo.ingesta)
        val antes = t.servidor.bytesIngesta.get()
        val estados = t.servidor.estados
        t.tocar("btnLive")
        // Live means both the state-1 report and a first bitrate reading on screen.
        assertTrue(t.esperar(5.0) { estados == listOf("1 reportero@rola.cl") && t.texto("tvKbps") != "" })
        assertEquals("EN VIVO", t.texto("tvLive"))
        // Comparing strings works here because the timer is zero-padded mm:ss.
        assertTrue(t.esperar(4.0) { t.texto("tvTimer")!! >= "00:02" })
        assertTrue(t.servidor.bytesIngesta.get() > antes)

        t.tocar("btnPausa")
        assertTrue(t.esperar(5.0) { estados.last() == "2 reportero@rola.cl" })
        assertEquals("EN PAUSA", t.texto("tvLive"))
        t.tocar("btnPausa")
        assertTrue(t.esperar(5.0) { estados.last() == "1 reportero@rola.cl" })
        t.tocar("btnLive")
        assertTrue(t.esperar(5.0) { estados.last() == "0 reportero@rola.cl" })
        // There must be exactly four reports: live, paused, live again, and offline.
        assertEquals(4, estados.size)
        assertEquals("Transmisión terminada", t.texto("tvEstado"))
    }

    @Test
    fun sinIngestaMuestraLaFalla() {
        // Nothing listens on port 1, so the connection fails.
        val t = pantallaDeTransmision("rtmp://127.0.0.1:1/live")
        t.tocar("btnLive")
        assertTrue(t.esperar(5.0) { t.texto("tvEstado")!!.startsWith("Error") })
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se pudo transmitir"))
        assertEquals("🔴  Transmitir en vivo", t.texto("btnLive"))
        // The extra half second shows that no state report arrives late.
        t.esperar(0.5)
        assertTrue(t.servidor.estados.isEmpty())
    }
}
