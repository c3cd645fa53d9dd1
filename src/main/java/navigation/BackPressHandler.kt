package navigation

import androidx.activity.OnBackPressedCallback
import com.ixmevel.app.ui.MainActivity

/** Back returns a picked category to the grouped channel view; from there it leaves the screen. */
class BackPressHandler(private val activity: MainActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (activity.selectedCategory != null) {
            activity.binding.channelsBackButton.performClick()
        } else {
            activity.finish()
        }
    }
}
