// Stand-in for the RootEncoder streaming library: the camera preview view, a plain SurfaceView
// that layouts can hold. It draws nothing: there is no camera here.
package com.pedro.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

class OpenGlView(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs)
