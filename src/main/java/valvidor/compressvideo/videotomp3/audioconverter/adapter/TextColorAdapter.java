/*
 * Shows color swatches from an int array of colors and tells AddTextActivity which one was tapped.
 * Each swatch's background is set to the color at its position. A tap calls setTextColor with that
 * position rather than with the color value.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.activity.AddTextActivity;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ViewHolder> {

    LayoutInflater inflater;
    Activity ctx;
    int[] data;
    boolean isPatternview = false;

    /**
     * ctx must be an AddTextActivity, because the click handler casts it. That cast runs at tap
     * time, outside the try block in onBindViewHolder.
     */
    public TextColorAdapter(Activity ctx, int[] colors, boolean isPatternview) {
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = ctx;
        this.isPatternview = isPatternview;
        this.data = colors;
    }

    @Override
    public TextColorAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_signature_color, viewGroup, false);
        return new TextColorAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TextColorAdapter.ViewHolder holder, final int position) {
        try {
            holder.ll_color.setVisibility(View.VISIBLE);
            // data[position] is used directly as a color int for the swatch background.
            holder.ll_color.setBackgroundColor(data[position]);

            holder.ll_color.setVisibility(View.VISIBLE);
            // A new listener replaces the old one on every bind, so a recycled row reports its new
            // position.
            holder.lout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AddTextActivity) ctx).setTextColor(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lout_main, ll_color;

        public ViewHolder(View itemView) {
            super(itemView);
            this.lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);
            this.ll_color = (LinearLayout) itemView.findViewById(R.id.ll_color);
        }
    }
}
