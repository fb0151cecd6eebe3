/*
 * Streaming screen. A tap on the live button checks camera and microphone permissions, reads the
 * saved RTMP address and starts the stream, and the library's callbacks then move the screen
 * between offline and live. The flags enVivo and enPausa hold the channel state and are passed to
 * Estado.set, with the session email, as 1 for live, 2 for paused and 0 for offline. pintar
 * redraws every label from those flags and the camera's own state. A per-second task on the main
 * looper shows the time spent live.
 */
package cl.lormenex.rolalive

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cl.lormenex.rolalive.databinding.ActivityCameraBinding
import com.pedro.common.ConnectChecker
import com.pedro.library.rtmp.RtmpCamera2

/** Transmitir en vivo: cámara y micrófono al servidor RTMP, con el estado del canal. */
class CameraActivity : AppCompatActivity(), ConnectChecker {

    private lateinit var b: ActivityCameraBinding
    private lateinit var cam: RtmpCamera2
    /**
     * This main-looper handler runs the timer; quedarFuera removes the timer task, and onDestroy
     * removes everything posted.
     */
    private val h = Handler(Looper.getMainLooper())
    private val permisos = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    private var enVivo = false
    private var enPausa = false
    /**
     * This holds elapsedRealtime at the moment of connecting, so wall-clock changes do not disturb
     * the timer.
     */
    private var inicio = 0L
    private val reloj = object : Runnable {
        override fun run() {
            // These are whole seconds since connecting; 125 s shows 02:05. Minutes are not
            // wrapped, so past an hour the display reads 60:00 and up.
            val s = (SystemClock.elapsedRealtime() - inicio) / 1000
            b.tvTimer.text = "%02d:%02d".format(s / 60, s % 60)
            // The task reschedules itself each second until it is removed.
            h.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(b.root)
        cam = RtmpCamera2(b.preview, this)
        b.tvVer.text = "v" + BuildConfig.VERSION_NAME
        // Permissions are asked for up front; transmitir asks again if they are still missing when
        // the live button is tapped.
        if (!conPermisos()) requestPermissions(permisos, 20)

        // The toggle follows the camera's own streaming flag, not enVivo.
        b.btnLive.setOnClickListener { if (cam.isStreaming) detener() else transmitir() }
        b.btnPausa.setOnClickListener {
            // Pause exists only while connected. It changes the reported state and labels, but the
            // stream keeps running.
            if (enVivo) {
                enPausa = !enPausa
                Estado.set(if (enPausa) 2 else 1, Session.email)
                pintar()
            }
        }
        b.btnCam.setOnClickListener { cam.switchCamera() }
        b.btnMic.setOnClickListener {
            if (cam.isAudioMuted) cam.enableAudio() else cam.disableAudio()
            pintar()
        }
        b.btnPreview.setOnClickListener {
            // The preview cannot be toggled while streaming.
            if (!cam.isStreaming) {
                if (cam.isOnPreview) cam.stopPreview() else cam.startPreview()
                pintar()
            }
        }
        b.btnBack.setOnClickListener { finish() }
        pintar()
    }

    private fun conPermisos() =
        permisos.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    private fun transmitir() {
        if (!conPermisos()) {
            Toast.makeText(this, "Se necesitan la cámara y el micrófono", Toast.LENGTH_LONG).show()
            requestPermissions(permisos, 20)
            return
        }
        // The default applies when no address has been saved, so the non-null assertion holds.
        val url = getSharedPreferences("rolalive_prefs", MODE_PRIVATE)
            .getString("rtmp_url", "rtmp://broadcast.example:1935/live")!!
        // Both encoders are prepared with their default bitrates before each start.
        cam.prepareVideo()
        cam.prepareAudio()
        b.tvEstado.text = "Conectando…"
        // The outcome arrives later through onConnectionSuccess or onConnectionFailed; until then
        // enVivo stays false and the status reads Conectando.
        cam.startStream(url)
        pintar()
    }

    private fun detener() {
        cam.stopStream()
        quedarFuera("Transmisión terminada")
    }

    /** Back offline: the channel goes to 0 if it was live, and the timer stops. */
    private fun quedarFuera(estado: String) {
        if (enVivo) Estado.set(0, Session.email)
        enVivo = false
        enPausa = false
        h.removeCallbacks(reloj)
        b.tvEstado.text = estado
        pintar()
    }

    /**
     * This reads the flags and the camera state, so it must run after any of them changes; every
     * handler here ends by calling it.
     */
    private fun pintar() {
        b.liveInfo.visibility = if (enVivo) View.VISIBLE else View.GONE
        b.offlineInfo.visibility = if (enVivo) View.GONE else View.VISIBLE
        b.btnPausa.visibility = if (enVivo) View.VISIBLE else View.GONE
        b.btnPausa.text = if (enPausa) "▶  Reanudar" else "⏸  Pausar"
        b.tvLive.text = if (enPausa) "EN PAUSA" else "EN VIVO"
        b.btnLive.text = if (cam.isStreaming) "⏹  Detener" else "🔴  Transmitir en vivo"
        b.btnMic.text = if (cam.isAudioMuted) "🔇 Mic apagado" else "🎙 Mic activo"
        b.btnPreview.text = if (cam.isOnPreview) "Ocultar cámara" else "Ver cámara"
    }

    // The library calls back off the UI thread.
    override fun onConnectionSuccess() = runOnUiThread {
        // Each new connection clears the pause and restarts the timer from zero.
        enVivo = true
        enPausa = false
        inicio = SystemClock.elapsedRealtime()
        h.post(reloj)
        Estado.set(1, Session.email)
        pintar()
    }

    override fun onConnectionFailed(reason: String) = runOnUiThread {
        // quedarFuera sends 0 only if the channel had gone live, so a first connection that fails
        // reports no state.
        quedarFuera("Error: $reason")
        Toast.makeText(this, "No se pudo transmitir: $reason", Toast.LENGTH_LONG).show()
    }

    override fun onNewBitrate(bitrate: Long) = runOnUiThread { b.tvKbps.text = "${bitrate / 1000} kbps" }

    /**
     * Nothing is needed here: detener and onConnectionFailed already put the screen offline.
     */
    override fun onDisconnect() {}

    override fun onDestroy() {
        super.onDestroy()
        // All pending ticks are dropped before stopping, so no tick touches the views after
        // destroy.
        h.removeCallbacksAndMessages(null)
        // Leaving the screen while live ends the transmission.
        if (cam.isStreaming) detener()
    }
}
