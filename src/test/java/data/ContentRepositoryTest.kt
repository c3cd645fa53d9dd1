/*
 * Checks ContentRepository's channel, event and config loads, each returning a Kotlin Result,
 * against the content server. On success the tests check the loaded data; otherwise they check the
 * failure message. repository() remembers the server for @After to close and points the app's
 * settings at it with a pass before building the repository. Two tests use a server on a directory
 * of bad files or an unserved config path to reach the failure branches.
 */
package data

import app.support.TestEnv
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class ContentRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private var server: ContentServer? = null

    @After
    fun stop() {
        server?.close()
    }

    private fun repository(server: ContentServer?, pass: String = TestEnv.PASS): ContentRepository {
        // Stored so stop() closes it even when an assertion fails.
        this.server = server
        TestEnv.pointAt(context, server, pass)
        return ContentRepository(context)
    }

    /**
     * Fails the test unless the result is a failure, then returns the message for comparison.
     */
    private fun <T> failure(result: Result<T>): String? {
        assertTrue(result.isFailure)
        return result.exceptionOrNull()!!.message
    }

    @Test
    fun loadsReturnTheServersData() = runBlocking {
        val repository = repository(TestEnv.startServer())
        val channels = repository.loadChannels().getOrThrow()
        assertEquals(17, channels.size)
        // Only active channels come back: both inactive names are absent and 17 remain.
        assertTrue(channels.all { it.active })
        assertFalse(channels.any { it.name == "Sport Off Air" || it.name == "Old Movies" })
        assertEquals("Sport One", channels[0].name)
        val events = repository.loadEvents().getOrThrow()
        assertEquals(listOf("e1", "e2", "e3", "e4"), events.map { it.id })
        // The fourth event is loaded but not marked live.
        assertFalse(events[3].isLive)
        val config = repository.loadConfig().getOrThrow()
        assertTrue(config.marqueeText.startsWith("Welcome"))
        assertTrue(config.popupEnabled)
        assertEquals("welcome-1", config.popupId)
        assertEquals("Hello", config.popupTitle)
    }

    @Test
    fun missingUrlsFailBeforeAnyRequest() = runBlocking {
        // With no server there are no URLs, so each load fails with this message.
        val repository = repository(null)
        assertEquals("Secure URL not found", failure(repository.loadChannels()))
        assertEquals("Secure URL not found", failure(repository.loadEvents()))
        assertEquals("Secure URL not found", failure(repository.loadConfig()))
    }

    @Test
    fun wrongPassIsAnHttpError() = runBlocking {
        val repository = repository(TestEnv.startServer(), "wrong")
        // A wrong pass gives HTTP 403, reported with the name of the load.
        assertEquals("Failed to fetch channels: HTTP 403", failure(repository.loadChannels()))
        assertEquals("Failed to fetch events: HTTP 403", failure(repository.loadEvents()))
    }

    @Test
    fun emptyAndMalformedBodiesFail() = runBlocking {
        // Only the config message is compared; the channel and event loads only need to fail on
        // these bodies.
        val repository = repository(ContentServer(0, TestEnv.PASS, Path.of("src/test/resources/baddata")))
        failure(repository.loadChannels())
        failure(repository.loadEvents())
        assertEquals("Empty response", failure(repository.loadConfig()))
    }

    @Test
    fun configErrorStatusIsReported() = runBlocking {
        val server = TestEnv.startServer()
        // this@ names the test's field, since inside runBlocking a plain this is the coroutine
        // scope.
        this@ContentRepositoryTest.server = server
        TestEnv.pointAt(context, server, TestEnv.PASS)
        // Written after pointAt, so this unserved path is the config address used, which gives the
        // 404.
        context.getSharedPreferences(ContentRepository.SETTINGS, 0).edit().putString("config_url", server.url("/missing")).commit()
        assertEquals("Failed to fetch config: HTTP 404", failure(ContentRepository(context).loadConfig()))
    }
}
