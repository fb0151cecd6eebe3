/*
 * Downloads the channel's notice list on a background thread and posts a notification for each
 * notice whose id is above the highest id already stored. It then stores the new highest id in
 * preferences so later checks skip those notices. Every notification opens the home screen, and a
 * failed download leaves the stored id untouched.
 */
package cl.lormenex.rolalive

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.net.URL
import org.json.JSONArray

/** Avisos del canal: cada aviso nuevo llega una sola vez como notificación. */
object Avisos {
    private const val URL_AVISOS = "https://canal.example/api/live/avisos.php?canal="

    fun revisar(home: HomeActivity) {
        val ctx = home.applicationContext
        Thread {
            val lista = try { JSONArray(URL(URL_AVISOS + BuildConfig.APP_CANAL).readText()) }
                        catch (_: Exception) { return@Thread }   // sin red: nada
            val prefs = ctx.getSharedPreferences("rolalive_prefs", Context.MODE_PRIVATE)
            // This is 0 on first run, so every notice with a positive id is posted.
            val visto = prefs.getInt("ultimo_aviso", 0)
            var ultimo = visto
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This is called on every check; an existing channel with the same id is kept rather
            // than duplicated.
            nm.createNotificationChannel(
                NotificationChannel("avisos", "Avisos", NotificationManager.IMPORTANCE_DEFAULT))
            val abrir = PendingIntent.getActivity(ctx, 0, Intent(ctx, HomeActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE)
            for (i in 0 until lista.length()) {
                val a = lista.getJSONObject(i)
                val id = a.optInt("id")
                // The comparison uses the stored value, not the running maximum, so the list need
                // not be sorted. With 3 stored and ids 5 then 4 arriving, both are posted and 5 is
                // saved.
                if (id <= visto) continue
                // The notice id is also the notification id, so posting the same notice again
                // replaces the earlier notification.
                nm.notify(id, Notification.Builder(ctx, "avisos")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(a.optString("titulo"))
                    .setContentText(a.optString("texto"))
                    .setContentIntent(abrir)
                    .setAutoCancel(true).build())
                ultimo = maxOf(ultimo, id)
            }
            // This is written even when nothing new arrived, and apply saves asynchronously.
            prefs.edit().putInt("ultimo_aviso", ultimo).apply()
        }.start()
    }
}
