// Stand-in for the RootEncoder streaming library (not served by the registries here): the
// connection callbacks, with only the members the app's transmit screen implements.
package com.pedro.common

interface ConnectChecker {
    fun onConnectionSuccess()
    fun onConnectionFailed(reason: String)
    fun onNewBitrate(bitrate: Long)
    fun onDisconnect()
}
