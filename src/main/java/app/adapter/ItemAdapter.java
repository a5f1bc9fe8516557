/*
 * Shows asset images as a row of square cells and keeps one lit selection. onCreateViewHolder
 * builds a bare ImageView cell. onBindViewHolder decodes the asset for its position and sets the
 * cell's highlight from selected. A tap updates selected, repaints the row in place and then calls
 * the listener, while select(i) is the path for code: it sets selected and rebinds every cell.
 */
package app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists asset images ("folder/name.png") in a row of cells; a tap on cell i lights it and calls
 * listener.onItemClick(i). The tag names the kind of list ("look", "lipcolorss", "eyeline", ...);
 * no cell reads it.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ItemHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    public final Context context;
    public final ArrayList<String> assetPaths;
    public final ItemClickListener listener;
    /** The lit cell, -1 for none. */
    public int selected = -1;

    public ItemAdapter(Context context, ArrayList<String> assetPaths, ItemClickListener listener, String tag) {
        this.context = context;
        this.assetPaths = assetPaths;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell edge is 60 dp in pixels: at density 2.0 it is 120 px, with 120 / 12 = 10 px of
        // padding on each side.
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(size / 12, size / 12, size / 12, size / 12);
        return new ItemHolder(image);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // The asset is opened and decoded on every bind. The stream closes with the try, and a
        // read or decode error is only printed, so the highlight and click setup below still run.
        try (InputStream in = context.getAssets().open(assetPaths.get(position))) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resource 0 clears the background, so a recycled cell does not keep an old highlight.
        holder.image.setBackgroundResource(position == selected ? R.drawable.btn_itembar_on : 0);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // The row is repainted directly rather than through a rebind, comparing each
                // child's index with the tapped position.
                ViewGroup row = (ViewGroup) v.getParent();
                for (int i = 0; i < row.getChildCount(); i++) {
                    row.getChildAt(i).setBackgroundResource(i == position ? R.drawable.btn_itembar_on : 0);
                }
                listener.onItemClick(position);
            }
        });
    }

    /** Lights cell i (-1: none). */
    public void select(int i) {
        selected = i;
        // A full rebind lets every cell recompute position == selected; with -1 no cell is lit.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return assetPaths.size();
    }
}
