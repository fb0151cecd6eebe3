// Stand-in for the system's picture-in-picture window: keeps the params an activity last set, so
// that the window's action (the mute button) can be pressed.
package standin

import android.app.PictureInPictureParams
import android.os.IBinder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "android.app.ActivityClient", isInAndroidSdk = false)
class SombraPip {
    @Implementation
    fun setPictureInPictureParams(token: IBinder?, params: PictureInPictureParams) { ultimos = params }

    companion object {
        @JvmStatic var ultimos: PictureInPictureParams? = null

        /** Presses the PiP window's first action, as the user would. */
        fun pulsar() = ultimos!!.actions[0].actionIntent.send()
    }
}
