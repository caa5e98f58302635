/*
 * Shows video albums as tiles in a RecyclerView, each with the album title and a thumbnail that
 * Glide loads from the album's first video. A null entry in the list stands for a camera tile with
 * a fixed icon and the label "Camera". The holder constructor binds its views with ButterKnife and
 * sizes the image area from the screen width. Row taps go to a click listener, which must be set
 * before the first tap.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoAlbum;

public class AlbumVideoAdapter extends RecyclerView.Adapter<AlbumVideoAdapter.ViewHolder> {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which is held by reference,
     * so the adapter reads the caller's list directly.
     */
    ArrayList<VideoAlbum> videoAlbums=new ArrayList<>();
    /**
     * Static, so a listener set on any AlbumVideoAdapter replaces it for every instance. Taps call
     * it directly, so it must be set before a row is tapped.
     */
    private static AlbumVideoAdapter.ClickListener listener;
    public AlbumVideoAdapter(Context context, ArrayList<VideoAlbum> videoAlbums) {
        this.context=context;
        this.videoAlbums=videoAlbums;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry is the camera tile. A fixed drawable is loaded, with the placeholder
        // drawable used while loading and on error, and the overlay placeholder view is hidden.
        if (videoAlbums.get(position)==null){
            Glide.with(context).load(R.drawable.ic_record_video).placeholder(R.drawable.ic_video_place_holder)
                    .error(R.drawable.ic_video_place_holder).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.ivVideo);
            holder.txtName.setText("Camera");
            holder.ivPlaceHolder.setVisibility(View.GONE);
        }else {
            holder.txtName.setText(videoAlbums.get(position).getTitle());
            // Visibility is reset on every bind, so a holder recycled from the camera tile does
            // not keep its overlay hidden.
            holder.ivPlaceHolder.setVisibility(View.VISIBLE);
            // With a null or empty video list the placeholder stays visible and no image request
            // is made; a recycled holder's image and pending request are cleared.
            if (videoAlbums.get(position).getVideoList()==null||videoAlbums.get(position).getVideoList().size()==0) {
                Glide.with(context).clear(holder.ivVideo);
                return;
            }
            // Glide decodes the first video's path into a drawable. Both callbacks return false,
            // so Glide still sets the image or the error itself. Success also hides the overlay
            // placeholder.
            Glide.with(context).load(videoAlbums.get(position).getVideoList().get(0).getPath()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.ivPlaceHolder.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.ivVideo);
        }

    }

    @Override
    public int getItemCount() {
        // Null camera entries are counted too, so positions given to the click listener index the
        // same list, camera tile included.
        return videoAlbums.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;
        @BindView(R.id.iv_place_holder)
        AppCompatImageView ivPlaceHolder;
        @BindView(R.id.txt_name)
        AppCompatTextView txtName;
        @BindView(R.id.ll_dec)
        LinearLayout ll_dec;
        @BindView(R.id.lout_image)
        RelativeLayout lout_image;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Tile width is half of the screen width minus _8sdp, then minus _4sdp, and the height
            // is 17 pixels less. For example, a 1080 px screen with _8sdp = 16 px and _4sdp = 8 px
            // gives (1080 − 16) / 2 − 8 = 524 wide and 507 high.
            int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
            int margin=context.getResources().getDimensionPixelSize(R.dimen._4sdp);
            int tileSize = (screenWidth-context.getResources().getDimensionPixelSize(R.dimen._8sdp))/2-margin;
            // The size is set once, when the holder is created, and is not recomputed when the
            // holder is rebound.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(tileSize,tileSize-17);
            lout_image.setLayoutParams(params);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at tap time, which can differ from the
            // position it was bound at if items have moved.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
    public void setOnItemClickListener(ClickListener clickListener) {
        this.listener = clickListener;
    }

}
