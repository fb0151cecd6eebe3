// The start command (not in the default test run): mvn -q test -Dtest=Arranque -Dpasos='…'
// Starts the app on the stand-in phone with the stand-in server, runs the steps and prints, after
// each, what the screen shows and what the server handled. Steps, separated by ';':
//   tap ID-or-TEXT · long-press ID · type ID-or-dialogo TEXT · rotate · back · wait SECONDS · pip-mute
// $INGESTA in a step stands for the stand-in RTMP ingest's address.
package standin

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import cl.lormenex.rolalive.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SombraPip::class])
class Arranque {
    private lateinit var t: Telefono
    private val ids = R.id::class.java.fields.map { it.getInt(null) }.toSet()
    private var toasts = 0
    private var avisos = 0
    private var afuera = 0

    @Test
    fun usar() {
        t = Telefono()
        println("Ingesta RTMP de prueba: ${t.servidor.ingesta}")
        t.esperar(1.0)
        mostrar("inicio")
        for (paso in System.getProperty("pasos", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            try { hacer(paso.replace("\$INGESTA", t.servidor.ingesta)) } catch (e: Exception) { println(e.message) }
            t.esperar(0.5)
            mostrar(paso)
        }
    }

    private fun hacer(paso: String) {
        val orden = paso.substringBefore(' ')
        val resto = paso.substringAfter(' ', "")
        when (orden) {
            "tap" -> t.tocar(resto)
            "long-press" -> (t.vista(resto) ?: error("No está en pantalla: $resto")).performLongClick()
            "type" -> t.escribir(resto.substringBefore(' '), resto.substringAfter(' ', ""))
            "rotate" -> t.girar()
            "back" -> t.atras()
            "wait" -> t.esperar(resto.toDouble())
            "pip-mute" -> SombraPip.pulsar()
            else -> println("Paso desconocido: $paso")
        }
    }

    private fun mostrar(paso: String) {
        val a = t.arriba
        val s = StringBuilder("\n── $paso ──\nPantalla: ${a.javaClass.simpleName}")
        if (a.isInPictureInPictureMode) s.append(" (modo flotante; botón: ${SombraPip.ultimos?.actions?.get(0)?.title})")
        for (v in t.todas(a.window.decorView).filter { it.id in ids }) {
            s.append("\n  ").append(a.resources.getResourceEntryName(v.id)).append(": ")
            when (v) {
                is CompoundButton -> s.append(if (v.isChecked) "[x] " else "[ ] ").append(v.text)
                is TextView -> s.append('"').append(v.text).append('"').append(if (v.isEnabled) "" else " (desactivado)")
                else -> shadowOf(v.background ?: continue).createdFromResId.takeIf { it > 0 }
                    ?.let { s.append(a.resources.getResourceEntryName(it)) }
            }
        }
        t.dialogo()?.let { d ->
            s.append("\nDiálogo: ").append(t.todas(d.window!!.decorView).filterIsInstance<TextView>()
                .filter { it.text.isNotEmpty() }.joinToString(" | ") { if (it is EditText) "[${it.text}]" else it.text })
        }
        if (t.popup() != null) s.append("\nMenú: ").append(t.opciones().joinToString(" | ") { it.title!! })
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            s.append("\nToast: ").append(ShadowToast.getTextOfLatestToast())
        }
        val nm = a.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (n in shadowOf(nm).allNotifications.drop(avisos)) {
            s.append("\nNotificación: ").append(n.extras.getString(Notification.EXTRA_TITLE))
                .append(" · ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT))
        }
        avisos = shadowOf(nm).allNotifications.size
        for (i in t.afuera.drop(afuera)) s.append("\nIntent fuera de la app: ${i.action} ${i.data ?: ""}")
        afuera = t.afuera.size
        while (true) { val l = t.servidor.registro.poll() ?: break; s.append("\nServidor: ").append(l) }
        if (t.servidor.bytesIngesta.get() > 0) s.append("\nIngesta RTMP: ${t.servidor.bytesIngesta.get()} bytes recibidos")
        println(s)
    }
}
