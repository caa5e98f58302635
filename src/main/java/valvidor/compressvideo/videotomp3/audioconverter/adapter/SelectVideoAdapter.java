/*
 * Lists videos for the user to pick. Each row shows a thumbnail that Glide loads from the file
 * path, plus the name, duration and size texts. Rows come from item_video and are bound to the
 * holder by ButterKnife. A placeholder image covers the thumbnail until Glide reports that the
 * image is ready. Row taps are forwarded, with the adapter position, to the listener set through
 * setOnItemClickListener.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoModel;

public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.ViewHolder> {

    Context context;
    ArrayList<VideoModel> videoList = new ArrayList<>();

    public SelectVideoAdapter(Context context, ArrayList<VideoModel> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.ll_shado.setVisibility(View.VISIBLE);
        holder.ll_dec.setVisibility(View.VISIBLE);
        // The placeholder is shown again on every bind, because a recycled holder may still have
        // it hidden from an earlier load.
        holder.ivPlaceHolder.setVisibility(View.VISIBLE);

        Glide
                .with(context)
                .load(videoList.get(position).getPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as usual. The placeholder
                        // stays visible, since it is only hidden on success.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the placeholder once the image is ready. Returning false still
                        // lets Glide put the drawable into ivVideo.
                        holder.ivPlaceHolder.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.ivVideo);

        // The text fields are set from the model on every bind, so a recycled row always shows the
        // current video's values.
        holder.txtName.setText(videoList.get(position).getName());
        holder.txtDuration.setText(videoList.get(position).getDuration());
        holder.txtSize.setText(videoList.get(position).getFileSize());
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Each adapter keeps its own listener.
     */
    private ClickListener listener;

    public void setOnItemClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onItemClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;

        @BindView(R.id.iv_place_holder)
        AppCompatImageView ivPlaceHolder;

        @BindView(R.id.txt_name)
        AppCompatTextView txtName;

        @BindView(R.id.txt_size)
        AppCompatTextView txtSize;

        @BindView(R.id.txt_duration)
        AppCompatTextView txtDuration;

        @BindView(R.id.ll_shado)
        LinearLayout ll_shado;

        @BindView(R.id.ll_dec)
        LinearLayout ll_dec;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A listener must be set before rows are tapped, since it is called without a null
            // check. The position passed is the holder's current adapter position, not the one it
            // was bound with.
            listener.onItemClick(getAdapterPosition(), view);
        }
    }

}
