/*
 * Robolectric tests of the home screen, run with the SombraPip shadow. They cover the live label
 * and dot without and with signal, including pause. They also check the landscape top bar that
 * hides after a pause in touches, the floating-mode button and its mute action, the update offer,
 * and notices that are posted only once. Each test starts the app through Telefono and shapes the
 * server's replies through Servidor.
 */
package cl.lormenex.rolalive

import android.app.NotificationManager
import android.app.PictureInPictureParams
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.Servidor
import standin.SombraPip
import standin.Telefono

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SombraPip::class])
class HomeTest {
    @get:Rule val carpeta = TemporaryFolder()

    @Test
    fun sinSenalVerEnVivoYPausa() {
        // This is set before the phone is built, so the first load already sees no signal.
        Servidor.activo.senal = false
        val t = Telefono()
        assertEquals("Canal Reportero  ·  v0.9.4", t.texto("tvVersion"))
        assertTrue(t.esperar(20.0) { t.texto("liveLabel") == "SIN SEÑAL" })
        // The dot is checked by the drawable resource its background was created from.
        assertEquals(R.drawable.dot_gray, shadowOf(t.vista("liveDot")!!.background).createdFromResId)
        t.servidor.senal = true
        t.tocar("btnVerVivo")
        assertTrue(t.esperar(20.0) { t.texto("liveLabel") == "EN VIVO" })
        assertEquals(R.drawable.dot_red, shadowOf(t.vista("liveDot")!!.background).createdFromResId)
        // vista gives null for a view that is not on screen, so the watch-live button has gone
        // once playback starts.
        assertNull(t.vista("btnVerVivo"))

        // The player's own play/pause control is used to pause, and t.sistema runs before the
        // label is checked.
        t.arriba.findViewById<View>(androidx.media3.ui.R.id.exo_play_pause)!!.performClick()
        t.sistema()
        assertEquals("EN PAUSA", t.texto("liveLabel"))
        assertNotNull(t.vista("pausaOverlay"))
    }

    @Test
    fun paisajeMuestraLaBarraAlTocarYLaOcultaA4s() {
        val t = Telefono()
        // In landscape the bar starts hidden, and a tap on the content root shows it.
        t.girar()
        assertNull(t.vista("topBar"))
        val raiz = t.arriba.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        raiz.performClick()
        assertNotNull(t.vista("topBar"))
        // Timing: the second tap at 3 s restarts the countdown, so the bar is still shown at 6 s
        // and gone by 7.5 s, which is 4 s after the last tap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        raiz.performClick()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertNotNull(t.vista("topBar"))
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertNull(t.vista("topBar"))
    }

    @Test
    fun pipSoloConLaFuncionYSuBotonSilencia() {
        // Without the picture-in-picture feature, the button is not shown at all.
        assertNull(Telefono(pip = false).vista("btnPip"))
        val t = Telefono()
        t.tocar("btnPip")
        assertTrue(t.arriba.isInPictureInPictureMode)
        assertNull(t.vista("topBar"))
        val titulo = { p: PictureInPictureParams? -> p!!.actions[0].title.toString() }
        assertEquals("Silenciar", titulo(SombraPip.ultimos))
        // This presses the floating window's action. The player volume must drop to 0, and the
        // rebuilt parameters must carry the opposite label.
        SombraPip.pulsar()
        t.sistema()
        assertEquals(0f, t.arriba.findViewById<PlayerView>(R.id.playerView)!!.player!!.volume)
        assertEquals("Activar sonido", titulo(SombraPip.ultimos))
    }

    @Test
    fun versionNuevaOfreceActualizar() {
        val t = Telefono()
        // The test expects the dialog within 6 s and, after Actualizar, exactly one intent leaving
        // the app, carrying the download address.
        assertTrue(t.esperar(6.0) { t.dialogo() != null })
        t.tocar("Actualizar")
        assertEquals("https://canal.example/descargas/reportero-0.9.5.apk", t.afuera.single().dataString)
    }

    @Test
    fun mismaVersionNoOfreceNada() {
        // The file publishes version 37 with the name the build shows, 0.9.4; the test expects
        // that not to exceed VERSION_CODE, so no dialog may appear.
        File(carpeta.root, "version.json").writeText("""{"version": 37, "nombre": "0.9.4", "url": "x"}""")
        val t = Telefono()
        t.servidor.datos = carpeta.root
        assertFalse(t.esperar(4.0) { t.dialogo() != null })
        // The log check shows that the version request was made, so the missing dialog is not
        // merely a missing request.
        assertTrue(t.servidor.registro.any { "version.php" in it })
    }

    @Test
    fun avisosNuevosLleganUnaSolaVez() {
        val t = Telefono()
        val gestor = t.app.getSystemService(NotificationManager::class.java)!!
        val nm = shadowOf(gestor)
        // The first check at start posts two notices.
        assertTrue(t.esperar(5.0) { nm.allNotifications.size == 2 })
        assertEquals(listOf("Bienvenido", "Pauta de hoy"),
            nm.allNotifications.map { it.extras.getString("android.title")!! }.sorted())
        gestor.cancelAll()
        // The log is cleared so that the wait below sees only the second request.
        t.servidor.registro.clear()
        Avisos.revisar(t.arriba as HomeActivity)
        assertTrue(t.esperar(5.0) { t.servidor.registro.any { "avisos.php" in it } })
        // The extra second lets the second check finish posting, if it would. Since the stored id
        // already covers both notices, none are posted.
        t.esperar(1.0)
        assertEquals(0, nm.allNotifications.size)
    }
}
