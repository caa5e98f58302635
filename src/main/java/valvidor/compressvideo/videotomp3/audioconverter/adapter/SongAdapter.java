/*
 * Lists audio tracks, with each row showing a name, a duration and an optional cover image. The
 * selected track also shows a play/pause control and a use button. Row views come from item_song
 * and are bound to the holder by ButterKnife. Row taps go to the ClickListener set through
 * setOnItemClickListener, while taps on the use button go to the VideoShareDelete passed to the
 * constructor. Selection and play state live in the AudioModel entries, so callers change them in
 * the list and then notify the adapter to redraw.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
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
import valvidor.compressvideo.videotomp3.audioconverter.data.AudioModel;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.VideoShareDelete;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {

    Context context;
    ArrayList<AudioModel> audioList = new ArrayList<>();

    VideoShareDelete videoShareDelete;
    public static boolean isShow = true;

    public SongAdapter(Context context, ArrayList<AudioModel> audioList, VideoShareDelete videoShareDelete) {
        this.context = context;
        this.audioList = audioList;
        this.videoShareDelete = videoShareDelete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtName.setText(audioList.get(position).getName());
        holder.txtDuration.setText(audioList.get(position).getDuration());

        // The placeholder is shown on every bind so a recycled row does not keep the state of its
        // previous track. It is hidden again only when Glide delivers a cover.
        holder.iv_image_placeholder.setVisibility(View.VISIBLE);
        // Rows without a bitmap skip the Glide load and keep the placeholder.
        if (audioList.get(position).getBitmap() != null) {

            Glide
                    .with(context)
                    .load(audioList.get(position).getBitmap())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, and the
                            // placeholder stays visible.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false after hiding the placeholder still lets Glide set
                            // the drawable into ivImage.
                            holder.iv_image_placeholder.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.ivImage);
        } else {
            // A recycled row's pending load is dropped so it can't land on this row.
            Glide.with(context).clear(holder.ivImage);
            holder.iv_image_placeholder.setVisibility(View.VISIBLE);
        }

        // Only a selected row shows the use button and the play area. For example, a selected
        // track with isPlay true shows the pause icon, and one with isPlay false shows the play
        // icon. An unselected row hides both views, so its play state is not shown.
        if (audioList.get(position).isSelected()) {
            holder.btnUse.setVisibility(View.VISIBLE);
            holder.loutPlay.setVisibility(View.VISIBLE);
            if (audioList.get(position).isPlay()) {
                holder.ivPlayPause.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_video_pause));
            } else {
                holder.ivPlayPause.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_video_play));
            }
        } else {
            holder.btnUse.setVisibility(View.GONE);
            holder.loutPlay.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    /**
     * Each adapter keeps its own listeners.
     */
    private ClickListener listener;

    private LongClickListener longClickListener;

    public void setOnItemClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setOnLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View view);
    }

    public interface LongClickListener {
        void onItemLongClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_image_placeholder)
        LinearLayout iv_image_placeholder;

        @BindView(R.id.iv_image)
        AppCompatImageView ivImage;

        @BindView(R.id.txt_name)
        TextView txtName;

        @BindView(R.id.txt_duration)
        TextView txtDuration;

        @BindView(R.id.btn_use)
        CardView btnUse;

        @BindView(R.id.lout_play)
        LinearLayout loutPlay;

        @BindView(R.id.iv_play_pause)
        ImageView ivPlayPause;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            // The use button has its own handler, so a tap on it goes to videoShareDelete rather
            // than to the row listener. It passes the current adapter position and an empty
            // string.
            btnUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoShareDelete.VideoShareDelete(view, getAdapterPosition(), "");
                }
            });
        }

        @Override
        public void onClick(View view) {
            // setOnItemClickListener must have been called before a row is tapped, because
            // listener is used here without a null check.
            listener.onItemClick(getAdapterPosition(), view);
        }
    }

}
