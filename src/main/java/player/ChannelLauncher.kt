package player

import android.content.Intent
import app.stream.model.Channel
import com.ixmevel.app.ui.MainActivity
import com.ixmevel.app.ui.PlayerActivity
import java.util.ArrayList

/** Starts the player on a channel, with the channel list, its index and the selected category. */
object ChannelLauncher {
    @JvmStatic
    fun launch(activity: MainActivity, channel: Channel) = with(activity) {
        val intent = Intent(this, PlayerActivity::class.java)
        intent.putExtra(PlayerActivity.EXTRA_URL, channel.url)
        intent.putExtra("channelName", channel.name)
        intent.putExtra(
            "channelList",
            ArrayList(allChannels)
        )
        intent.putExtra("currentIndex", allChannels.indexOf(channel))
        intent.putExtra("selectedCategory", selectedCategory)
        PlayerActivity.putStream(
            intent, channel.referer, channel.origin, channel.cookie, channel.userAgent, channel.headers,
            channel.keyId, channel.key, channel.hasDrm()
        )
        startActivity(intent)
    }
}
