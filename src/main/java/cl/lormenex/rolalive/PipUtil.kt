/*
 * Helpers for the floating picture-in-picture mode. They check whether the device supports the
 * mode and whether the user allows it for this app, open the system setting that allows it, and
 * build the window parameters. The parameters carry a 16:9 ratio and a single action whose label
 * and icon follow the current mute state. Tapping that action sends a broadcast addressed only to
 * this package.
 */
package cl.lormenex.rolalive

import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Process
import android.util.Rational

/** Modo flotante (PiP): soporte, permiso y parámetros con el botón de silencio. */
object PipUtil {

    fun disponible(ctx: Context): Boolean =
        ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    fun permitido(ctx: Context): Boolean {
        val ops = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow returns a mode instead of throwing. Anything other than MODE_ALLOWED,
        // including a default or ignored mode, counts as not allowed.
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
            Process.myUid(), ctx.packageName) == AppOpsManager.MODE_ALLOWED
    }

    fun pedirPermiso(ctx: Context) {
        ctx.startActivity(Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
            Uri.parse("package:" + ctx.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun params(ctx: Context, silenciado: Boolean, autoEntrar: Boolean): PictureInPictureParams {
        val titulo = if (silenciado) "Activar sonido" else "Silenciar"
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent across calls, so
        // rebuilding after a mute change updates it instead of adding another.
        val toque = PendingIntent.getBroadcast(ctx, 0,
            Intent("cl.lormenex.rolalive.PIP_SILENCIO").setPackage(ctx.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val icono = Icon.createWithResource(ctx,
            if (silenciado) R.drawable.ic_vol_off else R.drawable.ic_vol_on)
        val p = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(16, 9))
            .setActions(listOf(RemoteAction(icono, titulo, titulo, toque)))
        // Automatic entry exists only from Android 12 (API 31); on older versions the flag is not
        // set at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) p.setAutoEnterEnabled(autoEntrar)
        return p.build()
    }
}
