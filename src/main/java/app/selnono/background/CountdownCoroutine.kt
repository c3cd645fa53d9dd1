package app.selnono.background

import android.widget.TextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Keeps the close button disabled while it counts down from 3, then enables it.
suspend fun countdownCoroutine(isAdCloseable: Ref.BooleanRef, closeButton: TextView) {
    var timeLeft = 3
    while (timeLeft > 0) {
        isAdCloseable.element = false
        closeButton.isEnabled = false
        closeButton.alpha = 0.45f
        closeButton.text = timeLeft.toString()
        delay(1000)
        timeLeft--
    }
    isAdCloseable.element = true
    closeButton.isEnabled = true
    closeButton.alpha = 1.0f
    closeButton.text = "✕"
}
