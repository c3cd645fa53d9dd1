package home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selnono.background.Idle
import app.selnono.background.LoadState
import app.selnono.background.PopupAnnouncement
import app.selnono.background.channelsLoadCoroutine
import app.selnono.background.configLoadCoroutine
import app.selnono.background.eventsLoadCoroutine
import data.ContentRepository
import kotlinx.coroutines.launch

/** The main screen's data: the channels, live events and config loads, started when the screen is created. */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val repository = ContentRepository(application)
    val channels = MutableLiveData<LoadState>()
    val events = MutableLiveData<LoadState>()
    val marqueeText = MutableLiveData<String>()
    val popupAnnouncement = MutableLiveData<PopupAnnouncement>()

    init {
        fetchAllData()
    }

    fun fetchAllData() {
        channels.value = Idle.instance
        events.value = Idle.instance
        viewModelScope.launch { channelsLoadCoroutine(this@MainViewModel) }
        viewModelScope.launch { eventsLoadCoroutine(this@MainViewModel) }
        viewModelScope.launch { configLoadCoroutine(this@MainViewModel) }
    }
}
