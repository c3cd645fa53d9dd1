package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixmevel.app.R;

/** The views of the main screen (layout activity_main). */
public final class MainBinding {
    public final LinearLayout root;
    public final View headerContainer;
    public final Button loginButton;
    public final Button aboutButton;
    public final View liveLabelContainer;
    public final TextView liveLabel;
    public final View contentContainer;
    public final SwipeRefreshLayout swipeRefresh;
    public final View listContainer;
    public final View liveSection;
    public final EditText liveSearch;
    public final ProgressBar liveProgress;
    public final RecyclerView liveEventsRecycler;
    public final View channelsSection;
    public final Button channelsBackButton;
    public final View channelSearchIdleLayout;
    public final View channelSearchClearLayout;
    public final EditText channelSearchInput;
    public final Button channelSearchClearButton;
    public final ProgressBar channelProgress;
    public final TextView channelEmpty;
    public final RecyclerView channelsRecycler;
    public final View favoritesSection;
    public final View favoritesSearchIdleLayout;
    public final View favoritesSearchClearLayout;
    public final EditText favoritesSearchInput;
    public final Button favoritesSearchClearButton;
    public final TextView emptyFavoritesText;
    public final RecyclerView favoritesRecycler;
    public final View menuContainer;
    public final Button channelsShortcutButton;
    public final Button legalNoticeButton;
    public final View footerContainer;
    public final Button contactEmailButton;
    public final Button websiteButton;
    public final Button telegramButton;
    public final Button facebookButton;
    public final Button whatsappButton;
    public final Button donationButton;
    public final BottomNavigationView bottomNavigation;
    /** The same views under the names the search handlers use. */
    public final EditText channelSearch;
    public final View channelTitleBar;
    public final View channelSearchBar;
    public final EditText favoriteSearchInput;
    public final View favoriteTitleBar;
    public final View favoriteSearchBar;

    private MainBinding(LinearLayout root) {
        this.root = root;
        this.headerContainer = root.findViewById(R.id.headerContainer);
        this.loginButton = root.findViewById(R.id.loginButton);
        this.aboutButton = root.findViewById(R.id.aboutButton);
        this.liveLabelContainer = root.findViewById(R.id.liveLabelContainer);
        this.liveLabel = root.findViewById(R.id.liveLabel);
        this.contentContainer = root.findViewById(R.id.contentContainer);
        this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
        this.listContainer = root.findViewById(R.id.listContainer);
        this.liveSection = root.findViewById(R.id.liveSection);
        this.liveSearch = root.findViewById(R.id.liveSearch);
        this.liveProgress = root.findViewById(R.id.liveProgress);
        this.liveEventsRecycler = root.findViewById(R.id.liveEventsRecycler);
        this.channelsSection = root.findViewById(R.id.channelsSection);
        this.channelsBackButton = root.findViewById(R.id.channelsBackButton);
        this.channelSearchIdleLayout = root.findViewById(R.id.channelSearchIdleLayout);
        this.channelSearchClearLayout = root.findViewById(R.id.channelSearchClearLayout);
        this.channelSearchInput = root.findViewById(R.id.channelSearchInput);
        this.channelSearchClearButton = root.findViewById(R.id.channelSearchClearButton);
        this.channelProgress = root.findViewById(R.id.channelProgress);
        this.channelEmpty = root.findViewById(R.id.channelEmpty);
        this.channelsRecycler = root.findViewById(R.id.channelsRecycler);
        this.favoritesSection = root.findViewById(R.id.favoritesSection);
        this.favoritesSearchIdleLayout = root.findViewById(R.id.favoritesSearchIdleLayout);
        this.favoritesSearchClearLayout = root.findViewById(R.id.favoritesSearchClearLayout);
        this.favoritesSearchInput = root.findViewById(R.id.favoritesSearchInput);
        this.favoritesSearchClearButton = root.findViewById(R.id.favoritesSearchClearButton);
        this.emptyFavoritesText = root.findViewById(R.id.emptyFavoritesText);
        this.favoritesRecycler = root.findViewById(R.id.favoritesRecycler);
        this.menuContainer = root.findViewById(R.id.menuContainer);
        this.channelsShortcutButton = root.findViewById(R.id.channelsShortcutButton);
        this.legalNoticeButton = root.findViewById(R.id.legalNoticeButton);
        this.footerContainer = root.findViewById(R.id.footerContainer);
        this.contactEmailButton = root.findViewById(R.id.contactEmailButton);
        this.websiteButton = root.findViewById(R.id.websiteButton);
        this.telegramButton = root.findViewById(R.id.telegramButton);
        this.facebookButton = root.findViewById(R.id.facebookButton);
        this.whatsappButton = root.findViewById(R.id.whatsappButton);
        this.donationButton = root.findViewById(R.id.donationButton);
        this.bottomNavigation = root.findViewById(R.id.bottomNavigation);
        this.channelSearch = channelSearchInput;
        this.channelTitleBar = channelSearchIdleLayout;
        this.channelSearchBar = channelSearchClearLayout;
        this.favoriteSearchInput = favoritesSearchInput;
        this.favoriteTitleBar = favoritesSearchIdleLayout;
        this.favoriteSearchBar = favoritesSearchClearLayout;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return new MainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
