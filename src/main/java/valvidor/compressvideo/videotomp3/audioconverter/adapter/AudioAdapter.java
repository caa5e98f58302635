/*
 * Lists audio files with their name and size in a RecyclerView, marks selected rows, and shows or
 * hides each row's share/delete buttons according to a flag. Taps and long presses go to static
 * listeners. The share and delete buttons call the VideoShareDelete callback with the holder's
 * position and the action text "Share" or "Delete". Selection state is read from each VideoModel,
 * so callers change it on the model and then have the list rebound.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.content.Context;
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

import java.util.ArrayList;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoModel;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.VideoShareDelete;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {

    Context context;
    ArrayList<VideoModel> audioList =new ArrayList<VideoModel>();
    VideoShareDelete shareDelete;
    /**
     * Static, like the long-click listener below, so setting either on any AudioAdapter replaces
     * it for all instances. Both are called directly on tap or long press, so they must be set
     * before the user touches a row.
     */
    private static AudioAdapter.ClickListener listener;
    private static AudioAdapter.LongClickListener longClickListener;
    /**
     * Public and static, so this one flag governs every AudioAdapter. It is read at bind time, so
     * rows already on screen update only after a rebind.
     */
    public static boolean isShow=true;
    public AudioAdapter(Context context, ArrayList<VideoModel> audioList, VideoShareDelete shareDelete) {
        this.context=context;
        this.audioList=audioList;
        this.shareDelete=shareDelete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txtName.setText(audioList.get(position).getName());
        holder.txtSize.setText(audioList.get(position).getFileSize());

        // Both branches set visibility, so a recycled holder does not keep the selection mark of
        // the row it showed before.
        if (audioList.get(position).isSelected()){
            holder.loutSelect.setVisibility(View.VISIBLE);
        }else {
            holder.loutSelect.setVisibility(View.GONE);
        }
        if(isShow)
            holder.ll_share_delete.setVisibility(View.VISIBLE);
        else
            holder.ll_share_delete.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,View.OnLongClickListener {
        @BindView(R.id.iv_image)
        AppCompatImageView ivImage;
        @BindView(R.id.ll_left)
        RelativeLayout llLeft;
        @BindView(R.id.txt_name)
        AppCompatTextView txtName;
        @BindView(R.id.txt_size)
        AppCompatTextView txtSize;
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
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action string is what tells the callback delete from share. The position
                    // comes from getAdapterPosition at click time.
                    shareDelete.VideoShareDelete(view,getAdapterPosition(),"Delete");
                }
            });
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDelete.VideoShareDelete(view,getAdapterPosition(),"Share");
                }
            });
        }
        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the same press does not also fire the
            // row's click listener.
            AudioAdapter.longClickListener.onItemLongClick(getAdapterPosition(), v);
            return true;
        }
    }
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
    public void setOnItemClickListener(ClickListener clickListener) {
        AudioAdapter.listener = clickListener;
    }
    public interface LongClickListener {
        void onItemLongClick(int position, View v);
    }
    public void setOnLongClickListener(LongClickListener clickListener) {
        AudioAdapter.longClickListener = clickListener;
    }
}
