/*
 * Shows sticker images in a grid, loading each one with Glide from the string in the data list
 * into a SquareImageView. A tap on a row is passed to the listener set by setOnItemClickListener,
 * together with the position and that row's string. If no listener is set, taps are ignored.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.SquareImageView;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private LayoutInflater inflater;
    ArrayList<String> data;
    Context ctx;

    public StickerAdapter(Context ct, ArrayList<String> data) {
        ctx = ct;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sticker, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        SquareImageView ivimg;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, so binding only has to start a Glide load.
            this.ivimg = (SquareImageView) itemView.findViewById(R.id.ivimg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The item string is read using the position at tap time, so it matches the data
            // list's current contents.
            if (listener != null)
                listener.onItemClick(getAdapterPosition(), view, data.get(getAdapterPosition()));

        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(StickerAdapter.ViewHolder viewHolder, final int position) {
        Glide.with(ctx).load(data.get(position)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(viewHolder.ivimg);
    }

    private ClickListener listener;

    public void setOnItemClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position, so ids shift when items are inserted or removed.
        return position;
    }

    public interface ClickListener {
        void onItemClick(int position, View view, String item);
    }

}
