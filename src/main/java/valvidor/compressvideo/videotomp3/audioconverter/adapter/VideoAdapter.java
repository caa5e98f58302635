/*
 * Shows a list of VideoModel rows: each bind loads a thumbnail from the model's path through
 * Glide, fills four texts, sets the selection overlay from the model and sets the share/delete row
 * from the static isShow flag. Row taps and long presses go to listeners kept in static fields, so
 * the last adapter to set one receives events from the rows of every VideoAdapter. The delete and
 * share buttons call the VideoShareDelete given to the constructor, with the row's current
 * position and the action name.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoModel;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.VideoShareDelete;

/**
 * List of video files with a thumbnail, a selection overlay and a share/delete row per item. The
 * video twin of AudioAdapter.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    Context context;
    /**
     * The initializer's empty list is replaced by the constructor argument, which is held by
     * reference, so changes the caller makes to that list appear after a notify call.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();
    VideoShareDelete shareDelete;
    /**
     * Static, so shared by every instance and overwritten by each setOnItemClickListener call; it
     * must be set before any row is tapped, since onClick calls it directly.
     */
    private static VideoAdapter.ClickListener listener;
    private static VideoAdapter.LongClickListener longClickListener;
    /**
     * Static, like AudioAdapter.isShow: shows or hides the share/delete row on rows bound after a
     * change.
     */
    public static boolean isShow = true;

    public VideoAdapter(Context context, ArrayList<VideoModel> videoList, VideoShareDelete shareDelete) {
        this.context = context;
        this.videoList = videoList;
        this.shareDelete = shareDelete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        VideoModel model = videoList.get(position);
        // Glide takes a frame of the video at that path; the placeholder shows while loading and
        // also when loading fails, such as for a missing file.
        Glide.with(context).load(model.getPath()).placeholder(R.drawable.ic_video_place_holder).error(R.drawable.ic_video_place_holder).into(holder.ivImage);
        holder.txtName.setText(model.getName());
        holder.txtDuration.setText(model.getDuration());
        holder.txtSize.setText(model.getFileSize());
        holder.txtDate.setText(model.getDate());

        // Both branches set visibility, so a recycled holder never keeps an overlay from the row
        // it showed before.
        if (model.isSelected()) {
            holder.loutSelect.setVisibility(View.VISIBLE);
        } else {
            holder.loutSelect.setVisibility(View.GONE);
        }
        // Read at bind time, so a change to isShow only reaches rows that are bound again.
        if (isShow)
            holder.ll_share_delete.setVisibility(View.VISIBLE);
        else
            holder.ll_share_delete.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.iv_image)
        AppCompatImageView ivImage;
        @BindView(R.id.txt_name)
        AppCompatTextView txtName;
        @BindView(R.id.txt_duration)
        AppCompatTextView txtDuration;
        @BindView(R.id.txt_size)
        AppCompatTextView txtSize;
        @BindView(R.id.txt_date)
        AppCompatTextView txtDate;
        @BindView(R.id.btn_delete)
        LinearLayout btnDelete;
        @BindView(R.id.btn_share)
        LinearLayout btnShare;
        @BindView(R.id.ll_share_delete)
        LinearLayout ll_share_delete;
        @BindView(R.id.lout_select)
        LinearLayout loutSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before the listeners below, because btnDelete and btnShare stay null until
            // binding.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so it gives the row's current place
                    // even after items moved; "Delete" and "Share" are the action keys the
                    // receiver gets.
                    shareDelete.VideoShareDelete(view, getAdapterPosition(), "Delete");
                }
            });
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDelete.VideoShareDelete(view, getAdapterPosition(), "Share");
                }
            });
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            VideoAdapter.longClickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        VideoAdapter.listener = clickListener;
    }

    public interface LongClickListener {
        void onItemLongClick(int position, View v);
    }

    public void setOnLongClickListener(LongClickListener clickListener) {
        VideoAdapter.longClickListener = clickListener;
    }
}
