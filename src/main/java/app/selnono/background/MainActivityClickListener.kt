/*
 * Handles clicks for several main screen controls with one listener class, and the action code
 * fixed at construction chooses the behavior. Codes 0 and 2 swap a title bar for its search bar
 * and raise the keyboard. Codes 1 and 3 hand the reset to the activity, and 4 to 7 open fixed
 * external addresses. Any other value shows a legal notice dialog.
 */
package app.selnono.background

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.ixmevel.app.R
import com.ixmevel.app.ui.MainActivity
import java.net.URLEncoder

// One listener for several main screen buttons; [action] selects which button was clicked.
class MainActivityClickListener(private val activity: MainActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.binding.favoriteTitleBar.visibility = View.GONE
                activity.binding.favoriteSearchBar.visibility = View.VISIBLE
                activity.binding.favoriteSearchInput.run {
                    // The keyboard is requested only if the input actually took focus, since
                    // showSoftInput acts on the view that has focus.
                    if (requestFocus()) {
                        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }
            1 -> activity.resetFavoriteSearch()
            2 -> {
                activity.binding.channelTitleBar.visibility = View.GONE
                activity.binding.channelSearchBar.visibility = View.VISIBLE
                activity.binding.channelSearchInput.run { if (requestFocus()) { (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT) } }
            }
            3 -> activity.resetChannelSearch()
            4 -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sampletvapp")))
            5 -> {
                // URL-encoding turns the spaces into plus signs so the message travels as one
                // query parameter.
                val msg = URLEncoder.encode("Hello from SampleTV app I need help", "UTF-8")
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=10000000000&text=$msg")))
            }
            6 -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sampletv.example")))
            7 -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://nowpayments.io/donation/sampletv")))
            else -> {
                val dialogView = activity.layoutInflater.inflate(R.layout.layout_legal_notice_bottom_sheet, null)
                val dialog = AlertDialog.Builder(activity).setView(dialogView).create()
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                // The close button inside the inflated layout dismisses this dialog, and every
                // click on the listener builds a fresh dialog.
                dialogView.findViewById<View>(R.id.btnCloseSheet).setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
        }
    }
}
