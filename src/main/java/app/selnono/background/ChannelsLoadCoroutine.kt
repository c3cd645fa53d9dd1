package app.selnono.background

suspend fun channelsLoadCoroutine(viewModelContext: MainViewModel) {
    val result = viewModelContext.repository.loadChannels()
    if (result.isSuccess) viewModelContext.channels.value = UiState.Success(result.getOrThrow())
    result.exceptionOrNull()?.let { viewModelContext.channels.value = UiState.Error(it.message ?: "Failed to load channels") }
}
