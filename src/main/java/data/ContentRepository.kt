package data

import android.content.Context
import app.remote.FetchChannelsWork
import app.remote.FetchConfigWork
import app.remote.FetchLiveEventsWork
import app.stream.model.AppConfig
import app.stream.model.Channel
import app.stream.model.LiveEvent
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Loads the channels, live events and config from the content server. The endpoint URLs (channels_url,
 * live_events_url, config_url) and the access pass (access_pass) are plain settings in the "content_settings"
 * preferences, given at run time.
 */
class ContentRepository(context: Context) {
    @JvmField
    val httpClient = OkHttpClient()

    @JvmField
    val gson = Gson()

    private val settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)

    @JvmName("fetchChannels")
    suspend fun loadChannels(): Result<List<Channel>> = run(FetchChannelsWork(this, null))

    @JvmName("fetchLiveEvents")
    suspend fun loadEvents(): Result<List<LiveEvent>> = run(FetchLiveEventsWork(this, null))

    @JvmName("fetchConfig")
    suspend fun loadConfig(): Result<AppConfig> = run(FetchConfigWork(this, null))

    /** Runs a fetch on the IO dispatcher; the Result.Failure a fetch returns ends it with that failure's exception. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> run(work: Any): Result<T> = runCatching {
        (withContext(Dispatchers.IO, work as suspend CoroutineScope.() -> Any?) ?: throw Exception("Empty response")) as T
    }

    companion object {
        const val SETTINGS = "content_settings"

        @JvmStatic
        fun getSecureUrl(repository: ContentRepository, key: String): String = repository.settings.getString(key, "") ?: ""

        @JvmStatic
        fun getAccessPass(repository: ContentRepository): String = repository.settings.getString("access_pass", "") ?: ""
    }
}
