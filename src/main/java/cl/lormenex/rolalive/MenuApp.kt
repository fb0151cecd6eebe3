package cl.lormenex.rolalive

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * ⚙️ MENÚ DE LA APP ⚙️
 *   El ⋮ abre un popup con 🔴 Transmitir · Cerrar sesión, o Iniciar sesión si no
 *   hay sesión. La sesión (correo + hasta cuándo está firmada) se recuerda, y
 *   mientras esté dentro de su fecha la app entra sola en cada apertura.
 */
object MenuApp {

    const val VISIBLE = true
    const val NOMBRE  = "RolaTV Reportero"

    fun alIniciar(a: HomeActivity) {
        // An existing session is never replaced by the stored one.
        if (Session.isLoggedIn) return
        // Fecha del login prolongado: si la sesión guardada aún no vence, entra sola.
        val prefs  = a.getSharedPreferences("rolalive_prefs", Context.MODE_PRIVATE)
        val email  = prefs.getString("remember_email", null)
        val exp    = prefs.getLong("sesion_exp", 0L)
        // exp is compared in epoch seconds. For example, exp 1000 against now 999 logs in, while
        // the default 0 never does.
        val ahora  = System.currentTimeMillis() / 1000
        // Automatic login needs both a stored email and an expiry still in the future.
        if (!email.isNullOrBlank() && exp > ahora) {
            Session.login(email)   // automático, sin volver a pedir contraseña
        }
    }

    fun abrir(a: HomeActivity, ancla: View) {
        val pm = PopupMenu(a, ancla)
        if (Session.isLoggedIn) {
            // Item ids 1 to 3 must match the branches below. The order argument sets the display
            // order.
            pm.menu.add(0, 1, 0, "🔴  Transmitir en vivo")
            pm.menu.add(0, 2, 1, "Cerrar sesión")
        } else {
            pm.menu.add(0, 3, 0, "Iniciar sesión")
        }
        pm.setOnMenuItemClickListener {
            when (it.itemId) {
                1 -> a.abrirPantalla(Intent(a, CameraActivity::class.java))
                // Removing both keys stops automatic login and the email prefill in LoginActivity.
                2 -> { Session.logout()              // cerrar sesión borra la fecha guardada
                       a.getSharedPreferences("rolalive_prefs", Context.MODE_PRIVATE)
                        .edit().remove("remember_email").remove("sesion_exp").apply()
                       Toast.makeText(a, "Sesión cerrada", Toast.LENGTH_SHORT).show() }
                3 -> a.abrirPantalla(Intent(a, LoginActivity::class.java))
            }
            true
        }
        pm.show()
    }

    // Configurar servidor RTMP: toque prolongado sobre la versión.
    fun configurarServidor(a: HomeActivity, tv: TextView) {
        tv.setOnLongClickListener {
            val prefs = a.getSharedPreferences("rolalive_prefs", Context.MODE_PRIVATE)
            val input = EditText(a)
            // The default server is shown when no URL has been saved yet.
            input.setText(prefs.getString("rtmp_url", "rtmp://broadcast.example:1935/live"))
            input.setSingleLine(true)
            AlertDialog.Builder(a)
                .setTitle("Servidor de transmisión (RTMP)")
                .setMessage("Internet: rtmp://broadcast.example:1935/live\nLAN: rtmp://10.10.11.11:1935/live")
                .setView(input)
                .setPositiveButton("Guardar") { _, _ ->
                    prefs.edit().putString("rtmp_url", input.text.toString().trim()).apply()
                    Toast.makeText(a, "Servidor guardado", Toast.LENGTH_SHORT).show() }
                .setNeutralButton("Por defecto") { _, _ ->
                    prefs.edit().putString("rtmp_url", "rtmp://broadcast.example:1935/live").apply()
                    Toast.makeText(a, "Restaurado", Toast.LENGTH_SHORT).show() }
                .setNegativeButton("Cancelar", null).show()
            // Returning true consumes the long click, so no normal click follows.
            true
        }
    }
}
