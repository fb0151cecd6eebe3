// Stand-in for the RootEncoder streaming library: a device and encoder stand-in, with no camera
// and no encoding. Its real work is the connection: it opens a TCP connection to the rtmp://
// address and, each second, writes as many placeholder bytes as the prepared bitrates ask for.
package com.pedro.library.rtmp

import com.pedro.common.ConnectChecker
import com.pedro.library.view.OpenGlView
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

class RtmpCamera2(private val view: OpenGlView, private val checker: ConnectChecker) {
    var isOnPreview = false
        private set
    @Volatile var isStreaming = false
        private set
    @Volatile var isAudioMuted = false
        private set
    private var videoBitrate = 0
    private var audioBitrate = 0
    @Volatile private var socket: Socket? = null

    fun startPreview() { isOnPreview = true }
    fun stopPreview() { isOnPreview = false }
    fun switchCamera() {}
    fun disableAudio() { isAudioMuted = true }
    fun enableAudio() { isAudioMuted = false }

    fun prepareVideo(bitrate: Int = 1200 * 1024) { videoBitrate = bitrate }
    fun prepareAudio(bitrate: Int = 128 * 1024) { audioBitrate = bitrate }

    fun startStream(url: String) {
        val uri = try { URI(url) } catch (e: Exception) { null }
        if (uri?.scheme != "rtmp" || uri.host == null) {
            checker.onConnectionFailed("Dirección RTMP no válida: $url")
            return
        }
        isStreaming = true
        Thread {
            val s = Socket()
            try {
                s.connect(InetSocketAddress(uri.host, if (uri.port == -1) 1935 else uri.port), 5000)
                if (!isStreaming) return@Thread s.close()
                socket = s
                checker.onConnectionSuccess()
                while (isStreaming) {
                    val bytes = (videoBitrate + if (isAudioMuted) 0 else audioBitrate) / 8
                    s.getOutputStream().write(ByteArray(bytes))
                    checker.onNewBitrate(bytes * 8L)
                    Thread.sleep(1000)
                }
            } catch (e: Exception) {
                s.close()
                if (isStreaming) {
                    isStreaming = false
                    checker.onConnectionFailed(e.message ?: e.toString())
                }
            }
        }.start()
    }

    fun stopStream() {
        isStreaming = false
        socket?.close()
        socket = null
        checker.onDisconnect()
    }
}
