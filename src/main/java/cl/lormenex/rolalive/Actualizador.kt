/*
 * Checks the server for a newer build on a background thread and, when the published version
 * number is above the installed VERSION_CODE, shows a dialog on the home screen whose Actualizar
 * button opens the published download address. Nothing happens when AUTO_ACTUALIZAR is off or the
 * request fails.
 */
package cl.lormenex.rolalive

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import java.net.URL
import org.json.JSONObject

/** Ofrece la versión nueva de la app cuando el servidor publica una. */
object Actualizador {
    private const val URL_VER = "https://canal.example/api/live/version.php?canal="

    fun ofrecer(home: HomeActivity) {
        if (!BuildConfig.AUTO_ACTUALIZAR) return
        Thread {
            val j = try { JSONObject(URL(URL_VER + BuildConfig.APP_CANAL).readText()) }
                    catch (_: Exception) { return@Thread }   // sin red: nada
            // A missing or non-numeric version reads as 0, which never exceeds VERSION_CODE. For
            // example, published 38 against installed 37 shows the dialog, while 37 does not.
            if (j.optInt("version") <= BuildConfig.VERSION_CODE) return@Thread
            home.runOnUiThread {
                // The reply can arrive after the home screen has started closing, and then no
                // dialog is built.
                if (home.isFinishing) return@runOnUiThread
                AlertDialog.Builder(home)
                    .setTitle("Nueva versión ${j.optString("nombre")}")
                    .setMessage("Hay una versión nueva de la app. ¿Actualizar ahora?")
                    .setPositiveButton("Actualizar") { _, _ ->
                        home.abrirPantalla(Intent(Intent.ACTION_VIEW, Uri.parse(j.optString("url")))) }
                    .setNegativeButton("Más tarde", null).show()
            }
        }.start()
    }
}
