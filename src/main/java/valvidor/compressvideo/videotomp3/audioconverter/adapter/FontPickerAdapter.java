/*
 * Lists font files as rows whose text is drawn in that font, with the current font in orange and
 * the others in white. Tapping a row tells the hosting AddTextActivity which index was chosen,
 * records that font's file name as the current one, and rebinds every row so the highlight moves.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.activity.AddTextActivity;

public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.ViewHolder> {
    String[] data;

    Activity ctx;
    String fontfile;

    public FontPickerAdapter(Activity ctx, String[] data, String fontfile) {
        this.ctx = ctx;
        this.data = data;
        this.fontfile = fontfile;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontPickerAdapter.ViewHolder holder, final int position) {
        // Each name in data is a file under the textfonts asset folder. A new typeface is created
        // from assets on every bind.
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "textfonts/" + data[position]);

        holder.tvFont.setTypeface(typeface);

        // Names match ignoring case, and fontfile must not be null because equalsIgnoreCase is
        // called on it.
        if (fontfile.equalsIgnoreCase(data[position])) {
            holder.tvFont.setTextColor(ctx.getResources().getColor(R.color.orange));
        } else {
            holder.tvFont.setTextColor(ctx.getResources().getColor(R.color.white));
        }

        // The handler keeps the bind-time position, and the cast requires ctx to be an
        // AddTextActivity. notifyDataSetChanged rebinds all rows, so both the old and the new
        // highlight update.
        holder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddTextActivity) ctx).setTextStyle(position);
                fontfile = data[position];
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvFont;
        LinearLayout lout_main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvFont = itemView.findViewById(R.id.tvFont);
            lout_main = itemView.findViewById(R.id.lout_main);
        }
    }
}
