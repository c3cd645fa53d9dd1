package app.channellist;

import G0.o_2;

import app.selnono.background.ActionClickListener;
import app.background.ClickHandler;
import app.selnono.background.OptionClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.N_2;
import androidx.recyclerview.widget.z0_2;

import app.stream.model.Channel;

import j3.l_2;

import java.util.LinkedHashSet;
import java.util.Set;

import k3.n_2;

/**
 * Adapter showing channels under category headers.
 */
public final class ChannelListAdapter extends N_2 {
    public final l_2 onChannelClick;
    public final l_2 onFavoriteClick;

    /**
     * Bound listeners receive the adapter itself rather than these callbacks, so both must be set
     * before rows are bound.
     */
    public ChannelListAdapter(ClickHandler onChannelClick, l_2 onFavoriteClick) {
        super(new ItemDiffCallback(0));
        this.onChannelClick = onChannelClick;
        this.onFavoriteClick = onFavoriteClick;
    }

    @Override
    public final int getItemViewType(int position) {
        ListItem it = (ListItem) this.a.f.get(position);
        // Header is view type 0 and channel is 1, and onCreateViewHolder depends on this
        // numbering. Any other ListItem subclass throws.
        if (it instanceof HeaderItem) {
            return 0;
        } else if (it instanceof ChannelItem) {
            return 1;
        } else {
            throw new X2.l_2(0);
        }
    }

    @Override
    public final z0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than 0 falls through to the channel layout below.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558462, parent, false);
            // missingId is set before each lookup, so if that lookup returns null the exception
            // names the view that was not found.
            int missingId = 2131362391;
            TextView categoryText = (TextView) u1.h_2.t(2131362391, view);
            if (categoryText != null) {
                missingId = 2131362401;
                TextView actionText = (TextView) u1.h_2.t(2131362401, view);
                if (actionText != null) {
                    LinearLayout root = (LinearLayout) view;
                    h.d_2 binding = new h.d_2(root, categoryText, actionText, 21, 0);
                    return new HeaderViewHolder(this, binding);
                }
            }
            // Reached only when one of the required lookups returned null.
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558461, parent, false);
        int missingId = 2131361900;
        ImageView favoriteIcon = (ImageView) u1.h_2.t(2131361900, view);
        if (favoriteIcon != null) {
            missingId = 2131362112;
            ImageView logoView = (ImageView) u1.h_2.t(2131362112, view);
            if (logoView != null) {
                missingId = 2131362390;
                TextView categoryText = (TextView) u1.h_2.t(2131362390, view);
                if (categoryText != null) {
                    missingId = 2131362397;
                    TextView nameText = (TextView) u1.h_2.t(2131362397, view);
                    if (nameText != null) {
                        // The inflated root must be a CardView, because ChannelViewHolder uses
                        // binding.s as its item view.
                        CardView card = (CardView) view;
                        h0.g_2 binding = new h0.g_2();
                        binding.s = card;
                        binding.t = favoriteIcon;
                        binding.u = logoView;
                        binding.v = categoryText;
                        binding.w = nameText;
                        return new ChannelViewHolder(this, binding);
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBindViewHolder(z0_2 holder, int position) {
        ListItem it = (ListItem) this.a.f.get(position);
        // Both the holder type and the item type are checked. On a mismatch the row is left
        // unbound and no error is raised.
        if (holder instanceof HeaderViewHolder && it instanceof HeaderItem) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            HeaderItem header = (HeaderItem) it;
            h.d_2 headerBinding = headerHolder.binding;
            ((TextView) headerBinding.u).setText(header.category);
            ((TextView) headerBinding.v)
                    .setOnClickListener(new OptionClickListener(headerHolder.adapter, 2, header));
        } else if (holder instanceof ChannelViewHolder && it instanceof ChannelItem) {
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            Channel channel = ((ChannelItem) it).channel;
            h0.g_2 binding = channelHolder.binding;
            ((TextView) binding.w).setText(channel.getName());
            ((TextView) binding.v).setText(channel.getCategory());
            ImageView logoView = (ImageView) binding.u;
            String logoUrl = channel.getLogo();
            o_2 imageLoader = G0.a_2.a(logoView.getContext());
            Q0.i_2 request = new Q0.i_2(logoView.getContext());
            request.c = logoUrl;
            request.d = new S0.b_2(logoView);
            request.M = null;
            request.N = null;
            request.O = null;
            // A new logo load is issued on every bind, so a recycled row's image view gets its own
            // request. D and F use the same drawable.
            request.b();
            request.D = 2131230977;
            request.E = null;
            request.F = 2131230977;
            request.G = null;
            imageLoader.b(request.a());
            Context ctx = ((CardView) binding.s).getContext();
            n_2 isFavNow = new n_2();
            String channelId = channel.getName();
            // Favorites are read from shared preferences on every bind, so changes made elsewhere
            // show up on the next bind.
            Set set = ctx.getSharedPreferences("ixmevel_favorites", 0).getStringSet("favorite_channels",
                    new LinkedHashSet());
            // The stored set is copied, and a null result is treated as an empty set.
            Set favSet = set != null ? new LinkedHashSet(set) : new LinkedHashSet();
            // The same n_2 instance goes to the favorite icon's listener, so the listener sees the
            // value stored here.
            channelHolder.setFavorite(isFavNow.s = favSet.contains(channelId));
            ((ImageView) binding.t).setOnClickListener(
                    new ActionClickListener(isFavNow, ctx, channel, channelHolder, 1));
            ((CardView) binding.s).setOnClickListener(
                    new OptionClickListener(channelHolder.adapter, 1, channel));
        }

    }
}
