/*
 * Shows one user's profile. onCreate reads the User passed as the "user" intent extra, binds the
 * views, and makes the toolbar the action bar with an up arrow and no title. initUi then loads the
 * profile photo from storage and fills both header views with the nick. The activity also listens
 * to its own app bar, so that as the collapsing bar scrolls, the toolbar header shows only when
 * the bar is fully collapsed; isHideToolbarView records which state was last applied.
 */
package com.seltavel.chatty.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavel.chatty.R;
import com.seltavel.chatty.common.BaseActivity;
import com.seltavel.chatty.common.GlideApp;
import com.seltavel.chatty.custom.HeaderView;
import com.seltavel.chatty.data.api.ImagesService;
import com.seltavel.chatty.data.model.User;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.storage.StorageReference;

public class UserProfileActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    @BindView(R.id.image)
    ImageView photoImageView;

    @BindView(R.id.toolbar_header_view)
    protected HeaderView toolbarHeaderView;
    @BindView(R.id.float_header_view)
    protected HeaderView floatHeaderView;
    @BindView(R.id.appbar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    private User user;
    /**
     * True while the toolbar header is hidden; it starts false, so the first offset callback below
     * full collapse hides the header.
     */
    private boolean isHideToolbarView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView. The exit transition plays when
        // this activity starts another one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_user_profile);
        // The extra must be present, because initUi calls methods on user without a null check.
        user = (User) getIntent().getSerializableExtra("user");
        // Binding must come after setContentView so each @BindView id resolves against the
        // inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initUi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate, and it acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initUi() {
        appBarLayout.addOnOffsetChangedListener(this);
        // A load starts only when the user has a stored picture name; otherwise the image view
        // keeps what the layout gives it.
        if (!TextUtils.isEmpty(user.getProfilePicture())) {
            StorageReference photoRef = ImagesService.getInstance().getProfilePhotosRef().child(user.getProfilePicture());
            GlideApp.with(this)
                    .load(photoRef)
                    .into(photoImageView);
        }
        toolbarHeaderView.bindTo(user.getNick(), "Last seen today at 7.00PM");
        floatHeaderView.bindTo(user.getNick(), "Last seen today at 7.00PM");
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // percentage is how far the bar has collapsed: 0 when fully expanded, 1 when fully
        // collapsed. For example, an offset of -150 with a range of 300 gives 0.5.
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        // The flag checks make each branch fire only on a change of state, not on every scroll
        // tick. At exactly 1.0 with the header hidden, the header is shown; any value below 1.0
        // with the header shown hides it.
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;

        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
        }
    }
}
