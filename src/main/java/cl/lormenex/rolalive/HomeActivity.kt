package cl.lormenex.rolalive

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.Player
import cl.lormenex.rolalive.databinding.ActivityHomeBinding

/**
 * Home del reportero: video vivo a pantalla completa con controles
 * mínimos. Pantalla siempre encendida.
 */
class HomeActivity : AppCompatActivity() {

    private lateinit var b: ActivityHomeBinding
    private lateinit var canal: CanalPlayer
    private val h = Handler(Looper.getMainLooper())
    private var controlesVisibles = false
    private var enPip = false
    private val ocultarControles = Runnable {
        controlesVisibles = false
        aplicarPantalla()
    }

    // Toque al botón de silencio del PiP → (des)silencia el audio
    private val receptorPip = object : BroadcastReceiver() {
        override fun onReceive(c: Context?, i: Intent?) {
            if (i?.action == "cl.lormenex.rolalive.PIP_SILENCIO") {
                canal.alternarSilencio()
                // Rebuild the PiP params so the mute action matches the new state.
                actualizarPip()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(b.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        b.playerView.keepScreenOn = true

        MenuApp.alIniciar(this)
        // If the version lookup fails, the label shows an empty version.
        val vn = try { packageManager.getPackageInfo(packageName, 0).versionName } catch (_: Exception) { "" }
        b.tvVersion.text = "Canal Reportero  ·  v$vn"
        // servidor RTMP: toque prolongado sobre la versión
        MenuApp.configurarServidor(this, b.tvVersion)

        // El cartel de demo queda oculto
        b.demoOverlay.visibility = View.GONE
        b.badgeDemo.visibility = View.GONE
        b.playerView.visibility = View.VISIBLE

        b.btnVerVivo.setOnClickListener { canal.irAlVivo() }

        // 📌 Modo flotante (PiP): minimiza a cuadrito sobre otras apps.
        // Solo si el aparato lo soporta; si no, el botón queda oculto.
        b.btnPip.visibility = if (PipUtil.disponible(this)) View.VISIBLE else View.GONE
        b.btnPip.setOnClickListener { entrarPip() }
        b.btnMenu.visibility = View.VISIBLE
        b.btnMenu.setOnClickListener { MenuApp.abrir(this, b.btnMenu) }
        // Ofrecer actualización poco después de abrir
        h.postDelayed({ if (!isFinishing) Actualizador.ofrecer(this) }, 2500)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            try { requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 30) } catch (_: Exception) {}
        }
        Avisos.revisar(this)   // revisa los avisos

        b.root.setOnClickListener {
            // In portrait the top bar is always shown and in PiP it is never shown, so taps matter
            // only in landscape.
            if (esPaisaje && !enPip) {
                controlesVisibles = true
                aplicarPantalla()
                // Each tap restarts the 4 s countdown instead of stacking timers.
                h.removeCallbacks(ocultarControles)
                h.postDelayed(ocultarControles, 4000)
            }
        }

        // Escuchar el botón de silencio del modo flotante
        ContextCompat.registerReceiver(this, receptorPip,
            IntentFilter("cl.lormenex.rolalive.PIP_SILENCIO"), ContextCompat.RECEIVER_NOT_EXPORTED)

        // Must be set before aplicarPantalla below, which picks bars and top bar from it.
        esPaisaje = resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE

        // Created before aplicarPantalla and actualizarPip, which both read canal; the callback
        // repaints whenever the channel state changes.
        canal = CanalPlayer(this, b.playerView) { pintar() }
        canal.iniciar()
        aplicarPantalla()
        actualizarPip()
    }

    override fun onResume() {
        super.onResume()
        // Mute may have changed while away, so the PiP params are refreshed.
        actualizarPip()
    }

    /** Abre otra pantalla sin que la app entre sola al modo flotante */
    fun abrirPantalla(intent: Intent) {
        // Clears auto-enter, so switching to another screen does not drop this one into PiP on
        // Android 12 and later.
        actualizarPip(false)   // no auto-entrar al PiP al cambiar de pantalla
        // This flag suppresses onUserLeaveHint, so the pre-Android 12 path below does not shrink
        // the app to PiP when opening another screen.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION))
    }

    // ── Layout según orientación: paisaje = pantalla completa sin
    // barras del sistema; retrato = barras visibles. ──
    private var esPaisaje = false
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        esPaisaje = newConfig.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        // A rotation hides the controls and cancels the pending hide, so an old timer cannot fire
        // on the new layout.
        controlesVisibles = false
        h.removeCallbacks(ocultarControles)
        aplicarPantalla()
    }

    // ── Modo flotante (PiP): parámetros según el silencio del canal
    // y si debe entrar solo. ──

    private fun actualizarPip(autoEntrar: Boolean = true) {
        if (!PipUtil.disponible(this)) return
        try {
            setPictureInPictureParams(
                PipUtil.params(this, canal.silenciado, autoEntrar)
            )
        } catch (_: Exception) {}
    }

    /** Minimiza al flotantito a mano (botón 📌) */
    private fun entrarPip() {
        if (!PipUtil.disponible(this)) return
        if (!PipUtil.permitido(this)) {
            // sin permiso: pedirlo
            PipUtil.pedirPermiso(this)
            return
        }
        try {
            enterPictureInPictureMode(PipUtil.params(this, canal.silenciado, true))
        } catch (_: Exception) {}
    }

    // Antes de Android 12: minimizar al salir con Home si el canal tiene modo.
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // From Android 12, auto-entry comes from the params set in actualizarPip; earlier versions
        // only get this hook. An empty modo means nothing is playing, so PiP is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
            canal.modo != "" && PipUtil.permitido(this)) {
            entrarPip()
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Set before aplicarPantalla, which hides bars and controls based on it.
        enPip = isInPictureInPictureMode
        controlesVisibles = false
        aplicarPantalla()   // oculta la app bajo el flotante / la trae de vuelta
    }

    private fun aplicarPantalla() {
        // In PiP the system bars are left as they are.
        if (!enPip) {
            val ic = WindowCompat.getInsetsController(window, window.decorView)
            if (esPaisaje) {
                ic.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                ic.hide(WindowInsetsCompat.Type.systemBars())
            } else {
                ic.show(WindowInsetsCompat.Type.systemBars())
            }
        }
        // Barra superior: en paisaje solo al tocar la pantalla
        b.topBar.visibility = if (enPip || (esPaisaje && !controlesVisibles)) View.GONE else View.VISIBLE
        b.tvVersion.visibility = if (enPip || esPaisaje) View.GONE else View.VISIBLE
        // Shrinks the pause overlay to 45% so it fits the small PiP window.
        val esc = if (enPip) 0.45f else 1f
        b.pausaOverlay.scaleX = esc; b.pausaOverlay.scaleY = esc
        pintar()
    }

    private fun pintar() {
        // The red dot needs both live mode and actual playback; live but stalled shows gray.
        val enVivoReal = canal.modo == "vivo" && canal.sonando
        b.liveDot.setBackgroundResource(if (enVivoReal) R.drawable.dot_red else R.drawable.dot_gray)
        b.liveLabel.text = canal.rotulo()
        b.pausaOverlay.visibility = if (canal.modo == "pausa") View.VISIBLE else View.GONE
        // Controls show always in portrait, in landscape only after a tap, and never in PiP.
        val verControles = !enPip && (!esPaisaje || controlesVisibles)
        b.btnVerVivo.visibility =
            if (canal.estado == Player.STATE_IDLE && verControles) View.VISIBLE else View.GONE
    }

    override fun onStart() { super.onStart(); canal.alFrente() }
    override fun onStop() { super.onStop(); canal.alFondo() }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending hide and the delayed update offer so neither runs after destroy.
        h.removeCallbacksAndMessages(null)
        try { unregisterReceiver(receptorPip) } catch (_: Exception) {}
        canal.liberar()
    }
}
