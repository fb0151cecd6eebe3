// Stand-in for the phone: runs the app under Robolectric as the system would. It gives the device
// picture-in-picture and grants the manifest's permissions (a user who accepts), starts the app's
// launch activity, starts the app's screens on top when the app asks for them, returns to the one
// below when the top one finishes, delivers picture-in-picture changes, and lets real time pass
// with the main looper running. Intents for outside the app are kept in `afuera`.
package standin

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import cl.lormenex.rolalive.Session
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

class Telefono(pip: Boolean = true) {
    val servidor = Servidor.activo
    val app = RuntimeEnvironment.getApplication()
    val pila = ArrayList<ActivityController<out Activity>>()
    val afuera = ArrayList<Intent>()
    private var pipEntregado = false
    val arriba: Activity get() = pila.last().get()

    init {
        Session.logout()   // a new process, and the server as its data files say
        servidor.datos = File("stubs/data")
        servidor.estados.clear()
        servidor.registro.clear()
        SombraPip.ultimos = null
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, pip)
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        abrir(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    private fun abrir(i: Intent) {
        @Suppress("UNCHECKED_CAST")
        val clase = Class.forName(i.component!!.className) as Class<Activity>
        pila.lastOrNull()?.pause()
        val nueva = Robolectric.buildActivity(clase, i).setup()
        pila.lastOrNull()?.stop()
        pila += nueva
    }

    /** What the system does after the app's code has run. */
    fun sistema() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val i = shadowOf(app).nextStartedActivity ?: break
            if (i.component?.packageName == app.packageName) abrir(i) else afuera += i
        }
        if (arriba.isFinishing && pila.size > 1) {
            pila.removeAt(pila.size - 1).pause().stop().destroy()
            pila.last().restart().resume()
        }
        if (arriba.isInPictureInPictureMode != pipEntregado) {
            pipEntregado = arriba.isInPictureInPictureMode
            arriba.onPictureInPictureModeChanged(pipEntregado, arriba.resources.configuration)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets real time pass, the main looper's clock with it, until [listo] holds or time is up. */
    fun esperar(segundos: Double, listo: () -> Boolean = { false }): Boolean {
        var antes = System.nanoTime()
        val fin = antes + (segundos * 1e9).toLong()
        while (antes < fin) {
            Thread.sleep(25)
            val ahora = System.nanoTime()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(ahora - antes))
            antes = ahora
            sistema()
            if (listo()) return true
        }
        return listo()
    }

    /** Taps a view by id name, else a showing dialog's button or popup menu item by its text. */
    fun tocar(x: String) {
        val v = vista(x) ?: dialogo()?.window?.decorView?.let { d -> botones(d).firstOrNull { it.text.toString() == x } }
        if (v != null) v.performClick() else {
            val pm = popup()
            val item = opciones().firstOrNull { x in it.title.toString() }
                ?: throw IllegalStateException("No está en pantalla: $x")
            pm!!.dismiss()
            shadowOf(pm).onMenuItemClickListener.onMenuItemClick(item)
        }
        sistema()
    }

    /** Types into a field by id name, or into the showing dialog's field ("dialogo"). */
    fun escribir(nombre: String, texto: String) =
        ((vista(nombre) ?: campos(dialogo()!!.window!!.decorView)) as EditText).setText(texto)

    /** The configuration change of a turned phone. */
    fun girar() {
        val paisaje = arriba.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        RuntimeEnvironment.setQualifiers(if (paisaje) "+land" else "+port")
        pila.last().configurationChange()
        sistema()
    }

    fun atras() {
        dialogo()?.cancel() ?: arriba.onBackPressed()
        sistema()
    }

    fun texto(nombre: String) = (vista(nombre) as TextView?)?.text?.toString()

    fun vista(nombre: String): View? {
        val id = arriba.resources.getIdentifier(nombre, "id", arriba.packageName)
        return if (id == 0) null else arriba.findViewById<View>(id)?.takeIf { it.isShown }
    }

    /** The showing dialog of the top screen. */
    fun dialogo() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && duena(it.context) == arriba }
    private fun duena(c: Context): Context = if (c is ContextWrapper && c !is Activity) duena(c.baseContext) else c
    fun popup(): PopupMenu? = ShadowPopupMenu.getLatestPopupMenu()?.takeIf { shadowOf(it).isShowing }

    /** The showing popup menu's items (none when no menu shows). */
    fun opciones(): List<MenuItem> = popup()?.menu?.let { m -> (0 until m.size()).map { m.getItem(it) } } ?: emptyList()

    fun todas(v: View): List<View> = if (!v.isShown) emptyList() else
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { todas(v.getChildAt(it)) } else emptyList()
    private fun botones(v: View) = todas(v).filterIsInstance<TextView>().filter { it.isClickable }
    fun campos(v: View) = todas(v).filterIsInstance<EditText>().first()
}
