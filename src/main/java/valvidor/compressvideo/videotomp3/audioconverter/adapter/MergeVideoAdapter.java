/*
 * Shows videos for merging: a null entry in the list is drawn as an add tile, and every other
 * entry as a thumbnail with an optional selection overlay. Row views come from item_merge_video
 * and are bound to the holder by ButterKnife. Taps go through the holder to a single
 * ClickListener, along with the row's adapter position. The adapter keeps the list passed in
 * rather than a copy, so callers change rows by editing that list and notifying the adapter.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoModel;

public class MergeVideoAdapter extends RecyclerView.Adapter<MergeVideoAdapter.ViewHolder> {

    Context context;
    ArrayList<VideoModel> videoList = new ArrayList<>();

    public MergeVideoAdapter(Context context, ArrayList<VideoModel> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_merge_video, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null model marks the add tile, so only ivAdd is shown. For example, with [null, v1
        // selected], row 0 shows the add icon and row 1 shows the thumbnail with loutSelect
        // visible.
        if (videoList.get(position) == null) {
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.imgVideo.setVisibility(View.GONE);
            holder.loutSelect.setVisibility(View.GONE);
        } else {
            if (videoList.get(position).isSelected()) {
                holder.loutSelect.setVisibility(View.VISIBLE);
            } else {
                holder.loutSelect.setVisibility(View.GONE);
            }
            holder.ivAdd.setVisibility(View.GONE);
            holder.imgVideo.setVisibility(View.VISIBLE);
            // Each branch sets all three views, so a recycled row never keeps its earlier state.
            // The same drawable is shown while loading and on failure, and DiskCacheStrategy.ALL
            // keeps both the source and the resized images on disk.
            Glide.with(context).load(videoList.get(position).getPath()).placeholder(R.drawable.ic_video_place_holder).error(R.drawable.ic_video_place_holder).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.imgVideo);
        }

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    private static ClickListener listener;

    public void setOnItemClickListener(MergeVideoAdapter.ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onItemClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_video)
         ImageView imgVideo;

        @BindView(R.id.lout_select)
         RelativeLayout loutSelect;

        @BindView(R.id.iv_add)
         ImageView ivAdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A listener must be set before any row is tapped, because it is called here without a
            // null check.
            listener.onItemClick(getAdapterPosition(), view);
        }
    }

}
