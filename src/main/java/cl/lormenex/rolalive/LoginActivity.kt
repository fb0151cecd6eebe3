/*
 * Collects an email and password, posts them as JSON to a login endpoint on a background thread,
 * and handles the reply back on the UI thread, where an ok response replaces the current Session
 * account and closes the screen. The remember checkbox decides whether the account email and the
 * server's expiry are kept in the shared prefs file, which also supplies the prefilled email at
 * startup. The login button stays disabled from the click until the reply is handled.
 */
package cl.lormenex.rolalive

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cl.lormenex.rolalive.databinding.ActivityLoginBinding
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** Login con correo y contraseña contra el servidor. */
class LoginActivity : AppCompatActivity() {

    private lateinit var b: ActivityLoginBinding
    /**
     * Flipped by the eye button; false means the password is masked.
     */
    private var claveVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.tvSandboxNote.visibility = View.GONE
        // The checkbox starts unchecked on every open, even when an email is prefilled, so logging
        // in without ticking it removes the stored email and expiry.
        b.cbRecordar.isChecked = false

        // Recordar correo de la sesión anterior
        val recordado = getSharedPreferences("rolalive_prefs", MODE_PRIVATE)
            .getString("remember_email", null)
        if (!recordado.isNullOrBlank()) b.etEmail.setText(recordado)

        b.btnEye.setOnClickListener {
            claveVisible = !claveVisible
            // Changing inputType moves the caret, so it is put back at the end of the text
            // afterwards.
            b.etPass.inputType = InputType.TYPE_CLASS_TEXT or
                if (claveVisible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                else InputType.TYPE_TEXT_VARIATION_PASSWORD
            b.etPass.setSelection(b.etPass.text?.length ?: 0)
            b.btnEye.text = if (claveVisible) "🙈" else "👁"
        }
        b.btnBack.setOnClickListener { finish() }
        b.btnCancel.setOnClickListener { finish() }
        b.btnIngresar.setOnClickListener { ingresar() }
    }

    private fun ingresar() {
        val email = b.etEmail.text.toString().trim()
        val pass = b.etPass.text.toString()
        // Only the email is trimmed, so a password of spaces passes this check and is sent as
        // typed.
        if (email.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, "Completa correo y contraseña", Toast.LENGTH_SHORT).show()
            return
        }
        val recordar = b.cbRecordar.isChecked

        b.btnIngresar.isEnabled = false
        // Kept so the original label can be restored once the reply arrives.
        val textoBoton = b.btnIngresar.text
        b.btnIngresar.text = "Verificando…"

        Thread {
            val json = try {
                val c = (URL("https://broadcast.example/api/live/login.php")
                    .openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    doOutput = true
                    connectTimeout = 8000
                    readTimeout = 8000
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                }
                val body = JSONObject().put("email", email).put("pass", pass).toString()
                c.outputStream.use { it.write(body.toByteArray()) }
                // Non-2xx replies are still read from the error stream, so a JSON body there is
                // reported as wrong credentials rather than as no connection.
                val flujo = if (c.responseCode in 200..299) c.inputStream else c.errorStream
                val txt = flujo?.bufferedReader()?.readText() ?: ""
                c.disconnect()
                JSONObject(txt)
            } catch (e: Exception) {
                null
            }

            runOnUiThread {
                // Skips all UI updates when the activity is already closing, for example after the
                // back button during the request.
                if (isFinishing) return@runOnUiThread
                b.btnIngresar.isEnabled = true
                b.btnIngresar.text = textoBoton

                if (json == null) {
                    Toast.makeText(this, "Sin conexión con el servidor. Intenta de nuevo.",
                        Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                // optInt gives 0 when ok is missing or not numeric, so only an explicit 1 counts
                // as success.
                if (json.optInt("ok") != 1) {
                    Toast.makeText(this, "Correo o contraseña incorrectos", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }

                // Falls back to the typed email when the reply has no email field.
                val cuenta = json.optString("email", email)
                Session.logout()               // limpiar sesión de una cuenta anterior
                Session.login(cuenta)

                val prefs = getSharedPreferences("rolalive_prefs", MODE_PRIVATE).edit()
                if (recordar) {
                    // The expiry defaults to 0 when the reply has no exp field.
                    prefs.putString("remember_email", cuenta)
                        .putLong("sesion_exp", json.optLong("exp", 0L))
                } else {
                    prefs.remove("remember_email").remove("sesion_exp")
                }
                prefs.apply()

                Toast.makeText(this, "Sesión iniciada · toca ⋮ para transmitir", Toast.LENGTH_LONG).show()
                finish()
            }
        }.start()
    }
}
