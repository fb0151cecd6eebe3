// Stand-in for the phone: runs the app under Robolectric as the system would. It gives the device
// picture-in-picture and grants the manifest's permissions (a user who accepts), starts the app's
// launch activity, starts the app's screens on top when the app asks for them, returns to the one
// below when the top one finishes, delivers picture-in-picture changes, and lets real time pass
// with the main looper running. Intents for outside the app are kept in `afuera`.
package standin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import cl.lormenex.rolalive.Session
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class Telefono {
    val servidor = Servidor.activo
    val app = RuntimeEnvironment.getApplication()
    val pila = ArrayList<ActivityController<out Activity>>()
    val afuera = ArrayList<Intent>()
    private var pipEntregado = false
    val arriba: Activity get() = pila.last().get()

    init {
        Session.logout()   // a new process
        SombraPip.ultimos = null
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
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
        val fin = System.nanoTime() + (segundos * 1e9).toLong()
        while (System.nanoTime() < fin) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            sistema()
            if (listo()) return true
        }
        return listo()
    }
}
