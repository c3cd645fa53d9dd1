package com.ixmevel.app.ui

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback
import app.selnono.background.PlayerListener
import playerui.PlayerBinding

/** Plays the DASH stream it is started with, with the stream's request headers and, for DRM, its ClearKey key. */
class PlayerActivity : AppCompatActivity() {
    lateinit var binding: PlayerBinding
    var player: ExoPlayer? = null
    var requestHeaders: Map<String, String> = emptyMap()
    var clearKeyJson: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        requestHeaders = requestHeaders(intent)
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(requestHeaders)
        intent.getStringExtra(EXTRA_USER_AGENT)?.takeIf { it.isNotEmpty() }?.let { dataSourceFactory.setUserAgent(it) }
        val mediaSourceFactory = DashMediaSource.Factory(dataSourceFactory)
        if (intent.getBooleanExtra(EXTRA_DRM, false)) {
            val keys = clearKeyJson(intent.getStringExtra(EXTRA_KEY_ID).orEmpty(), intent.getStringExtra(EXTRA_KEY).orEmpty())
            clearKeyJson = keys
            val drmSessionManager = DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(LocalMediaDrmCallback(keys.toByteArray()))
            mediaSourceFactory.setDrmSessionManagerProvider { drmSessionManager }
        }

        val exoPlayer = ExoPlayer.Builder(this).build()
        player = exoPlayer
        binding.playerView.player = exoPlayer
        exoPlayer.addListener(PlayerListener(this, exoPlayer))
        exoPlayer.setMediaSource(mediaSourceFactory.createMediaSource(MediaItem.fromUri(intent.getStringExtra(EXTRA_URL).orEmpty())))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true

        binding.retryButton.setOnClickListener {
            binding.retryButton.visibility = View.GONE
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_REFERER = "referer"
        const val EXTRA_ORIGIN = "origin"
        const val EXTRA_COOKIE = "cookie"
        const val EXTRA_USER_AGENT = "userAgent"
        const val EXTRA_HEADERS = "headers"
        const val EXTRA_KEY_ID = "keyId"
        const val EXTRA_KEY = "key"
        const val EXTRA_DRM = "drm"

        /** Puts what the player needs for one stream's request headers and DRM into its start. */
        @JvmStatic
        fun putStream(
            intent: Intent, referer: String?, origin: String?, cookie: String?, userAgent: String?, headers: String?,
            keyId: String?, key: String?, drm: Boolean
        ): Intent = intent
            .putExtra(EXTRA_REFERER, referer).putExtra(EXTRA_ORIGIN, origin).putExtra(EXTRA_COOKIE, cookie)
            .putExtra(EXTRA_USER_AGENT, userAgent).putExtra(EXTRA_HEADERS, headers)
            .putExtra(EXTRA_KEY_ID, keyId).putExtra(EXTRA_KEY, key).putExtra(EXTRA_DRM, drm)

        /**
         * Referer, Origin and Cookie from their own fields, then the extra headers: "Name: value" entries separated
         * by "|" or new lines.
         */
        fun requestHeaders(intent: Intent): Map<String, String> {
            val headers = LinkedHashMap<String, String>()
            for ((name, extra) in listOf("Referer" to EXTRA_REFERER, "Origin" to EXTRA_ORIGIN, "Cookie" to EXTRA_COOKIE)) {
                intent.getStringExtra(extra)?.takeIf { it.isNotBlank() }?.let { headers[name] = it }
            }
            intent.getStringExtra(EXTRA_HEADERS).orEmpty().split('|', '\n').forEach { entry ->
                val colon = entry.indexOf(':')
                if (colon > 0) headers[entry.substring(0, colon).trim()] = entry.substring(colon + 1).trim()
            }
            return headers
        }

        /** The ClearKey licence for one key: key id and key as hex, written base64url as the format wants. */
        fun clearKeyJson(keyId: String, key: String): String =
            "{\"keys\":[{\"kty\":\"oct\",\"k\":\"${base64Url(key)}\",\"kid\":\"${base64Url(keyId)}\"}],\"type\":\"temporary\"}"

        private fun base64Url(hex: String): String {
            val bytes = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
            return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        }
    }
}
