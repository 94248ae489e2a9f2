/*
 * Binds channel items into list rows through SimpleListAdapter, which is given the row layout and
 * the items. For each row, bind puts the channel name in a label and loads the channel icon into
 * an avatar view with Glide.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;
import app.base.SimpleListAdapter;

import java.util.List;

public class ChannelListAdapter extends SimpleListAdapter<ChannelItem> {

    public Context context;
    public List<ChannelItem> channels;

    public ChannelListAdapter(Context context, int resource, List<ChannelItem> objects) {
        super(resource, objects);
        this.context = context;
        // Keeps its own reference to the same list that was handed to the superclass.
        this.channels = objects;
    }

    @Override
    public void bind(View view, int position, ChannelItem obj) {

        AvatarImageView circleImageView = view.findViewById(R.id.iv);
        TextView label = view.findViewById(R.id.label);
        label.setText(obj.getChannel_name());
        // The placeholder drawable is shown until the icon has loaded.
        Glide.with(context)
                .load(obj.getIcon_url())
                .placeholder(R.drawable.bg_def_head)
                .into(circleImageView);

    }

}
