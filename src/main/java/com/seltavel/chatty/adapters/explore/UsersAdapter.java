/*
 * Binds each User to an explore list row with the nick and age as a title, look and talk ratings,
 * and a circular profile photo loaded by Glide from the profile photos storage reference. Tapping
 * a row passes the bound User to the UserSelectedListener given at construction.
 */
package com.seltavel.chatty.adapters.explore;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavel.chatty.R;
import com.seltavel.chatty.common.GlideApp;
import com.seltavel.chatty.data.api.ImagesService;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

public class UsersAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    private Map<String, UserProperty> userPropertyMap;
    private UserSelectedListener userSelectedListener;

    public UsersAdapter(List<User> users, Map<String, UserProperty> userPropertyMap, UserSelectedListener userSelectedListener) {
        super(R.layout.item_explore_user, users);
        this.userPropertyMap = userPropertyMap;
        this.userSelectedListener = userSelectedListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        CircleImageView circleImageViewProfile = helper.getView(R.id.civ_profile);

        TextView textViewListTitle = helper.getView(R.id.tv_nick_name);
        // Nick and age are joined with a comma, so nick "Ana" with age 24 gives "Ana, 24".
        textViewListTitle.setText(item.getNick() + ", " + item.getAge());

        helper.setText(R.id.tv_look_rating, Util.formatRating(item.getLookRating()));
        helper.setText(R.id.tv_talk_rating, Util.formatRating(item.getTalkRating()));

        // The text is set before visibility is decided. A rating shows only when it is non-null
        // and strictly above 6, so a rating of exactly 6 stays hidden.
        helper.setVisible(R.id.tv_look_rating, item.getLookRating() != null && item.getLookRating() > 6);
        helper.setVisible(R.id.tv_talk_rating, item.getTalkRating() != null && item.getTalkRating() > 6);

        // Clearing the image first stops a recycled row from keeping the previous user's photo
        // while the new one loads, or when this user has no picture.
        circleImageViewProfile.setImageBitmap(null);

        // A null or empty picture name skips loading and leaves the cleared image in place.
        if (!TextUtils.isEmpty(item.getProfilePicture())) {
            GlideApp.with(circleImageViewProfile)
                    .load(ImagesService.getInstance().getProfilePhotosRef().child(item.getProfilePicture()))
                    .into(circleImageViewProfile);
        }

        // The listener is called without a null check, so the constructor must receive a non-null
        // one.
        helper.itemView.setOnClickListener((v) -> userSelectedListener.userClicked(item));
    }

    public void setUserPropertyMap(Map<String, UserProperty> userPropertyMap) {
        this.userPropertyMap = userPropertyMap;
    }

    /**
     * Receives the User whose row was tapped.
     */
    public interface UserSelectedListener {
        void userClicked(User user);
    }
}
