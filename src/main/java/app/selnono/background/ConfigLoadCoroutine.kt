package app.selnono.background

import home.MainViewModel

suspend fun configLoadCoroutine(viewModelContext: MainViewModel) {
    val result = viewModelContext.repository.loadConfig()
    result.onSuccess { user ->
        viewModelContext.marqueeText.value = user.marqueeText
        viewModelContext.popupAnnouncement.value = PopupAnnouncement(user.popupId, user.popupTitle, user.popupMessage, user.popupEnabled)
    }
}
