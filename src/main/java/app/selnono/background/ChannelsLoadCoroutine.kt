/*
 * Loads channels through the repository and sets the view model's channels value to Success, or to
 * Error carrying the failure message.
 */
package app.selnono.background

import home.MainViewModel

suspend fun channelsLoadCoroutine(viewModelContext: MainViewModel) {
    val result = viewModelContext.repository.loadChannels()
    if (result.isSuccess) viewModelContext.channels.value = Success(result.getOrThrow())
    result.exceptionOrNull()?.let { viewModelContext.channels.value = Error(it.message ?: "Failed to load channels") }
}
