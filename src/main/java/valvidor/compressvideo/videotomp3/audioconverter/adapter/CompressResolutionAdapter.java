/*
 * Shows compression options as tiles, each with a percentage and a width-by-height label taken
 * from ResolutionData. Selection is read from each option's isSelect flag and shown by colouring a
 * plain view. Taps go to the click listener set on this adapter, which must be set before the
 * first tap.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.data.ResolutionData;

public class CompressResolutionAdapter extends RecyclerView.Adapter<CompressResolutionAdapter.ViewHolder> {

    Context context;
    ArrayList<ResolutionData> resolutionList =new ArrayList<>();
    private CompressResolutionAdapter.ClickListener listener;
    public CompressResolutionAdapter(Context context, ArrayList<ResolutionData> resolutionList) {
        this.context=context;
        this.resolutionList=resolutionList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compress_resolution, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Recomputed on every bind. Width is a third of the display width minus _8sdp, height is
        // 30 px less, and _4sdp is added on every side. For example, 1080 px with _8sdp = 16 px
        // gives (1080 − 16) / 3 = 354 wide (integer division drops the remainder) and 324 high.
        // Width comes from Resources.getSystem(), not from the context's resources.
        int size = (Resources.getSystem().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen._8sdp)) / 3;
        int margin = context.getResources().getDimensionPixelSize(R.dimen._4sdp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size-30);
        params.setMargins(margin,margin,margin,margin);
        holder.lout_main.setLayoutParams(params);
        holder.txtPer.setText(String.valueOf(resolutionList.get(position).getPercentage()));
        // The label joins width, "X" and height, for example 1280X720.
        holder.txtResolution.setText(resolutionList.get(position).getWidth()+"X"+resolutionList.get(position).getHeight());
        // Both branches set the colour, so a recycled tile drops the previous row's highlight.
        if (resolutionList.get(position).isSelect()){
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.orange_lite));
        }else {
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.black_theme));
        }

    }

    @Override
    public int getItemCount() {
        return resolutionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.txt_per)
        AppCompatTextView txtPer;
        @BindView(R.id.txt_resolution)
        AppCompatTextView txtResolution;
        @BindView(R.id.lout_main)
        LinearLayout lout_main;
        @BindView(R.id.view)
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition(), v);
        }
    }
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
    public void setOnItemClickListener(CompressResolutionAdapter.ClickListener clickListener) {
        // Each adapter keeps its own listener.
        this.listener = clickListener;
    }

}
