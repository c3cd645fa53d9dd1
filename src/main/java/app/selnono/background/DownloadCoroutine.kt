/*
 * Downloads a URL into a file on the caller's dispatcher and switches to the main thread after
 * each 64 KB chunk to run a progress helper. When the stream is fully written it runs an install
 * helper, and on any exception it runs a failure helper. The three helpers wrap lambda classes
 * that are executed through the private run extension. Ref holders keep the running byte count and
 * last-reported values alive across the repeated progress calls.
 */
package app.selnono.background

import com.ixmevel.app.ui.MainActivity
import androidx.appcompat.app.AlertDialog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun downloadCoroutine(downloadUrl: String, file: File, downloadRepo: AlertDialog, activityContext: MainActivity) {
    try {
        // Redirects are followed, including moves between http and https, so the status checked
        // below belongs to the final response.
        val client = OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).build()
        val request = Request.Builder().url(downloadUrl).build()
        val response = client.newCall(request).execute()
        // An error status fails the download instead of saving its page as the package.
        if (!response.isSuccessful) { response.close(); throw IOException("HTTP ${response.code}") }
        // With no body the function returns without running either the install or the failure
        // helper.
        val responseBody = response.body ?: return
        // OkHttp reports -1 when the length is unknown, and that value reaches the progress helper
        // unchanged.
        val totalBytes = responseBody.contentLength()
        val inputStream = BufferedInputStream(responseBody.byteStream())
        val outputStream = BufferedOutputStream(FileOutputStream(file))

        val buffer = ByteArray(64 * 1024)
        var bytesRead: Int
        // Shared with the progress updates on the main thread
        val total = Ref.LongRef()
        val lastProgress = Ref.IntRef()
        lastProgress.element = -1
        val lastUpdate = Ref.LongRef()

        try {
            // read returns -1 at end of stream, and each pass writes only bytesRead bytes because
            // the last chunk usually fills just part of the buffer.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                total.element += bytesRead
                // Runs once per chunk, so a 640 KB file gives ten main-thread calls that all share
                // the same Ref objects.
                withContext(Dispatchers.Main) {
                    downloadProgressCoroutine(totalBytes, total, lastProgress, downloadRepo, lastUpdate)
                }
            }
            outputStream.flush()
        } finally {
            // Closing in finally releases the file even when a read or write throws, and the
            // exception still reaches the outer catch.
            outputStream.close()
            inputStream.close()
        }

        // Reached only after every chunk has been written and flushed.
        withContext(Dispatchers.Main) { installApkCoroutine(downloadRepo, activityContext, file) }

    } catch (e: Exception) {
        // Any exception, including the HTTP status one, ends in the failure helper on the main
        // thread.
        withContext(Dispatchers.Main) { downloadFailedCoroutine(downloadRepo) }
    }
}

// The Java suspend lambdas, run in the caller's scope.
@Suppress("UNCHECKED_CAST")
private suspend fun CoroutineScope.run(block: Any) = (block as suspend CoroutineScope.() -> Unit)(this)

private suspend fun CoroutineScope.downloadProgressCoroutine(totalSize: Long, downloaded: Ref.LongRef, lastPercent: Ref.IntRef, dialog: AlertDialog, lastMb: Ref.LongRef) =
    run(DownloadProgressCoroutine(totalSize, downloaded, lastPercent, dialog, lastMb, null))

private suspend fun CoroutineScope.installApkCoroutine(dialog: AlertDialog, activity: MainActivity, apkFile: File) =
    run(InstallApkCoroutine(dialog, activity, apkFile, null))

private suspend fun CoroutineScope.downloadFailedCoroutine(dialog: AlertDialog) = run(DownloadFailedCoroutine(dialog, null))
