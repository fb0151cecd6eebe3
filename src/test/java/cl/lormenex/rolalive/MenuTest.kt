/*
 * Robolectric tests of the home menu and login. They cover the menu entries without and with a
 * session, and automatic sign-in from remembered preferences only before their expiry. They also
 * cover saving and resetting the RTMP address from a long press on the version label. The login
 * form is tested through its empty, wrong-password, offline and successful paths, both with and
 * without remembering.
 */
package cl.lormenex.rolalive

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.SombraPip
import standin.Telefono

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SombraPip::class])
class MenuTest {
    /**
     * This is the same preferences file that CameraActivity reads the RTMP address from.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rolalive_prefs", Context.MODE_PRIVATE)
    /**
     * These are seconds since the epoch, the unit these tests store in sesion_exp.
     */
    private val ahora = System.currentTimeMillis() / 1000

    private fun opciones(t: Telefono): List<String> {
        t.tocar("btnMenu")
        // Titles are trimmed only at their ends, so inner spacing such as after the emoji stays
        // part of the title.
        return t.opciones().map { it.title.toString().trim() }
    }

    @Test
    fun menuSinYConSesion() {
        val t = Telefono()
        assertEquals(listOf("Iniciar sesión"), opciones(t))
        t.tocar("Iniciar sesión")
        assertTrue(t.arriba is LoginActivity)
        t.atras()

        Session.login("reportero@rola.cl")
        // The session and the remembered keys, expiring one hour ahead, are both set before the
        // menu is opened again.
        prefs.edit().putString("remember_email", "reportero@rola.cl").putLong("sesion_exp", ahora + 3600).apply()
        assertEquals(listOf("🔴  Transmitir en vivo", "Cerrar sesión"), opciones(t))
        t.tocar("Transmitir en vivo")
        assertTrue(t.arriba is CameraActivity)
        t.atras()
        assertTrue(t.arriba is HomeActivity)
        opciones(t)
        t.tocar("Cerrar sesión")
        assertFalse(Session.isLoggedIn)
        // Logging out removes both remembered keys, not only the in-process session.
        assertFalse(prefs.contains("remember_email") || prefs.contains("sesion_exp"))
    }

    @Test
    fun entraSolaSoloConSesionVigente() {
        prefs.edit().putString("remember_email", "reportero@rola.cl").putLong("sesion_exp", ahora + 3600).apply()
        Telefono()
        assertEquals("reportero@rola.cl", Session.email)
        // An expiry one second in the past counts as expired, so the next start ends with no
        // session.
        prefs.edit().putLong("sesion_exp", ahora - 1).apply()
        Telefono()
        assertFalse(Session.isLoggedIn)
    }

    @Test
    fun direccionRtmpGuardadaYPorDefecto() {
        val t = Telefono()
        t.vista("tvVersion")!!.performLongClick()
        // The RTMP dialog's text field is reached by the name dialogo.
        t.escribir("dialogo", "rtmp://ingesta.example:1936/live")
        t.tocar("Guardar")
        assertEquals("rtmp://ingesta.example:1936/live", prefs.getString("rtmp_url", null))
        t.vista("tvVersion")!!.performLongClick()
        t.tocar("Por defecto")
        // Por defecto stores the same default that CameraActivity falls back to.
        assertEquals("rtmp://broadcast.example:1935/live", prefs.getString("rtmp_url", null))
    }

    @Test
    fun ingresar() {
        val t = Telefono()
        opciones(t)
        t.tocar("Iniciar sesión")
        t.tocar("btnIngresar")
        assertEquals("Completa correo y contraseña", ShadowToast.getTextOfLatestToast())

        t.escribir("etEmail", "reportero@rola.cl")
        t.escribir("etPass", "otra")
        t.tocar("btnIngresar")
        assertTrue(t.esperar(5.0) { ShadowToast.getTextOfLatestToast() == "Correo o contraseña incorrectos" })

        // The port is switched only for this one attempt so that the request cannot connect, and
        // finally restores it so later steps and tests reach the server again.
        val puerto = System.getProperty("standin.port")
        System.setProperty("standin.port", "1")   // nothing listens there
        try {
            t.tocar("btnIngresar")
            assertTrue(t.esperar(5.0) { ShadowToast.getTextOfLatestToast()!!.startsWith("Sin conexión") })
        } finally {
            System.setProperty("standin.port", puerto)
        }
        assertFalse(Session.isLoggedIn)

        t.escribir("etPass", "envivo2026")
        // Remember is ticked only for this login, so the email and an expiry later than now are
        // stored.
        t.tocar("cbRecordar")
        t.tocar("btnIngresar")
        assertTrue(t.esperar(5.0) { t.arriba is HomeActivity })
        assertEquals("reportero@rola.cl", Session.email)
        assertEquals("reportero@rola.cl", prefs.getString("remember_email", null))
        assertTrue(prefs.getLong("sesion_exp", 0) > ahora)

        opciones(t)
        t.tocar("Cerrar sesión")
        opciones(t)
        t.tocar("Iniciar sesión")
        t.escribir("etEmail", "reportero@rola.cl")
        t.escribir("etPass", "envivo2026")
        // Logging in again without ticking the box leaves no remembered email.
        t.tocar("btnIngresar")
        assertTrue(t.esperar(5.0) { t.arriba is HomeActivity })
        assertTrue(Session.isLoggedIn)
        assertFalse(prefs.contains("remember_email"))
    }
}
