package app.selnono.background

suspend fun eventsLoadCoroutine(viewModelContext: MainViewModel) {
    val result = viewModelContext.repository.loadEvents()
    if (result.isSuccess) viewModelContext.events.value = UiState.Success(result.getOrThrow())
    result.exceptionOrNull()?.let { viewModelContext.events.value = UiState.Error(it.message ?: "Failed to load events") }
}
