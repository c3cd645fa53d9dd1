package app.selnono.background

import home.MainViewModel

/**
 * Loads events through the repository and sets the view model's events value to Success, or to
 * Error carrying the failure message.
 */
suspend fun eventsLoadCoroutine(viewModelContext: MainViewModel) {
    val result = viewModelContext.repository.loadEvents()
    if (result.isSuccess) viewModelContext.events.value = Success(result.getOrThrow())
    result.exceptionOrNull()?.let { viewModelContext.events.value = Error(it.message ?: "Failed to load events") }
}
