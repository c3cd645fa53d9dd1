package app.selnono.background

import home.MainViewModel

suspend fun userLoadCoroutine(viewModelContext: MainViewModel) {
    val result = viewModelContext.repository.loadUser()
    result.onSuccess { user ->
        viewModelContext.marqueeText.value = user.marqueeText
        viewModelContext.popupAnnouncement.value = PopupAnnouncement(user.popupId, user.popupTitle, user.popupMessage, user.popupEnabled)
    }
}
