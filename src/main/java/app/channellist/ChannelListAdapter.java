/*
 * Shows a mixed list of category headers and channel rows in a RecyclerView, with ListItem entries
 * diffed by ItemDiffCallback type 0. getItemViewType maps each entry to view type 0 or 1,
 * onCreateViewHolder inflates and checks the matching layout, and onBindViewHolder fills the
 * holder and attaches click listeners that carry this adapter, the item and a kind number. Channel
 * rows also read a favorites string set from SharedPreferences on every bind to tint the favorite
 * icon.
 */
package app.channellist;

import app.selnono.background.ActionClickListener;
import app.selnono.background.OptionClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;


import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.target.ImageViewTarget;

import app.stream.model.Channel;
import databinding.ItemCategoryHeaderBinding;
import databinding.ItemChannelBinding;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Adapter showing channels under category headers.
 */
public final class ChannelListAdapter extends ListAdapter {
    /**
     * Callbacks given at construction; this class only stores them and hands itself to each
     * OptionClickListener it creates.
     */
    public final Function1 onChannelClick;
    public final Function1 onCategoryClick;

    public ChannelListAdapter(Function1 onChannelClick, Function1 onCategoryClick) {
        // Type 0 makes the diff callback compare ListItem.getKey values: header keys are "header_"
        // plus the category, and channel keys are the channel id.
        super(new ItemDiffCallback(0));
        this.onChannelClick = onChannelClick;
        this.onCategoryClick = onCategoryClick;
    }

    @Override
    public final int getItemViewType(int position) {
        // Headers get view type 0 and channels 1. Any other ListItem subclass throws
        // NoWhenBranchMatchedException, so a new entry kind needs a branch here and in both
        // methods below.
        ListItem it = (ListItem) getCurrentList().get(position);
        if (it instanceof HeaderItem) {
            return 0;
        } else if (it instanceof ChannelItem) {
            return 1;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // missingId is moved forward before each lookup, so the exception names the view that was
        // not found; e.g. with the header text present but the action text absent, missingId holds
        // the second id when the message is built.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558462, parent, false);
            int missingId = 2131362391;
            TextView categoryText = (TextView) view.findViewById(2131362391);
            if (categoryText != null) {
                missingId = 2131362401;
                TextView actionText = (TextView) view.findViewById(2131362401);
                if (actionText != null) {
                    // The cast throws ClassCastException if the layout's root is not a
                    // LinearLayout.
                    LinearLayout root = (LinearLayout) view;
                    ItemCategoryHeaderBinding binding = new ItemCategoryHeaderBinding(root, categoryText, actionText);
                    return new HeaderViewHolder(this, binding);
                }
            }
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        // Any viewType other than 0 builds a channel row, checking its four views in turn the same
        // way as the header.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558461, parent, false);
        int missingId = 2131361900;
        ImageView favoriteIcon = (ImageView) view.findViewById(2131361900);
        if (favoriteIcon != null) {
            missingId = 2131362112;
            ImageView logoView = (ImageView) view.findViewById(2131362112);
            if (logoView != null) {
                missingId = 2131362390;
                TextView categoryText = (TextView) view.findViewById(2131362390);
                if (categoryText != null) {
                    missingId = 2131362397;
                    TextView nameText = (TextView) view.findViewById(2131362397);
                    if (nameText != null) {
                        // The inflated root must be a CardView, because ChannelViewHolder uses
                        // binding.root as its item view.
                        CardView card = (CardView) view;
                        ItemChannelBinding binding = new ItemChannelBinding();
                        binding.root = card;
                        binding.favoriteIcon = favoriteIcon;
                        binding.channelLogo = logoView;
                        binding.channelCategory = categoryText;
                        binding.channelName = nameText;
                        return new ChannelViewHolder(this, binding);
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem it = (ListItem) getCurrentList().get(position);
        // Both the holder and the item must be of the matching kind; if they are not, nothing is
        // bound for this position.
        if (holder instanceof HeaderViewHolder && it instanceof HeaderItem) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            HeaderItem header = (HeaderItem) it;
            ItemCategoryHeaderBinding headerBinding = headerHolder.binding;
            headerBinding.headerCategory.setText(header.category);
            // Header clicks use OptionClickListener with kind 2 and the HeaderItem, while channel
            // rows below use kind 1 and the Channel.
            headerBinding.headerAction
                    .setOnClickListener(new OptionClickListener(headerHolder.adapter, 2, header));
        } else if (holder instanceof ChannelViewHolder && it instanceof ChannelItem) {
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            Channel channel = ((ChannelItem) it).channel;
            ItemChannelBinding binding = channelHolder.binding;
            binding.channelName.setText(channel.getName());
            binding.channelCategory.setText(channel.getCategory());
            ImageView logoView = binding.channelLogo;
            String logoUrl = channel.getLogo();
            ImageLoader imageLoader = Coil.imageLoader(logoView.getContext());
            ImageRequest.Builder request = new ImageRequest.Builder(logoView.getContext());
            request.data(logoUrl);
            request.target(new ImageViewTarget(logoView));
            // A new logo load is issued on every bind, so a recycled row's image view gets its own
            // request. The placeholder and the error image are the same drawable.
            request.placeholder(2131230977);
            request.error(2131230977);
            imageLoader.enqueue(request.build());
            Context ctx = binding.root.getContext();
            Ref.BooleanRef isFavNow = new Ref.BooleanRef();
            // Favorites are looked up by channel name, whereas getKey uses the channel id.
            String channelId = channel.getName();
            // The set is read again on each bind, so a change saved elsewhere appears the next
            // time the row is bound; a null result becomes an empty set.
            Set set = ctx.getSharedPreferences("ixmevel_favorites", Context.MODE_PRIVATE).getStringSet("favorite_channels",
                    new LinkedHashSet());
            Set favSet = set != null ? new LinkedHashSet(set) : new LinkedHashSet();
            // The same Ref.BooleanRef instance goes to the favorite icon's listener, so the listener sees the
            // value stored here.
            channelHolder.setFavorite(isFavNow.element = favSet.contains(channelId));
            binding.favoriteIcon.setOnClickListener(
                    new ActionClickListener(isFavNow, ctx, channel, channelHolder, 1));
            // A tap anywhere on the card root goes to an OptionClickListener with kind 1 and the
            // Channel; the favorite icon has its own listener set just above.
            binding.root.setOnClickListener(
                    new OptionClickListener(channelHolder.adapter, 1, channel));
        }

    }
}
