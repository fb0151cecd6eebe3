package cl.lormenex.rolalive

import android.app.Activity
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/** Reproduce el canal en vivo (HLS) en el PlayerView y avisa cada cambio a la pantalla. */
class CanalPlayer(
    private val activity: Activity,
    private val vista: PlayerView,
    private val alCambiar: () -> Unit,
) {
    private var player: ExoPlayer? = null
    private var reanudar = false

    /** Estado de reproducción de media3 (1 = nada cargado o señal caída). */
    val estado: Int get() = player?.playbackState ?: Player.STATE_IDLE

    /** "vivo", "pausa" (pausado por el usuario) o "" cuando nada se reproduce. */
    val modo: String get() {
        val p = player ?: return ""
        return when {
            p.playbackState == Player.STATE_IDLE || p.playbackState == Player.STATE_ENDED -> ""
            p.playWhenReady -> "vivo"
            else -> "pausa"
        }
    }

    val sonando: Boolean get() = player?.isPlaying == true

    val silenciado: Boolean get() = player?.volume == 0f

    fun rotulo(): String = when (modo) {
        "vivo" -> if (sonando) "EN VIVO" else "CONECTANDO…"
        "pausa" -> "EN PAUSA"
        else -> "SIN SEÑAL"
    }

    fun iniciar() {
        val p = ExoPlayer.Builder(activity).build()
        player = p
        vista.player = p
        p.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) = alCambiar()
        })
        // The address has no .m3u8 ending, so the HLS type is given.
        p.setMediaItem(MediaItem.Builder().setUri(BuildConfig.TV_URL)
            .setMimeType(MimeTypes.APPLICATION_M3U8).build())
        p.prepare()
        p.play()
    }

    fun alternarSilencio() {
        player?.volume = if (silenciado) 1f else 0f
    }

    fun irAlVivo() {
        val p = player ?: return
        if (p.playbackState == Player.STATE_IDLE) p.prepare()
        p.seekToDefaultPosition()
        p.play()
    }

    fun alFondo() {
        reanudar = modo == "vivo"
        player?.pause()
    }

    fun alFrente() {
        if (!reanudar) return
        reanudar = false
        irAlVivo()
    }

    fun liberar() {
        player?.release()
        player = null
    }
}
