/*
 * Feeds an auto image slider. getCount is the size of the item list, and each page shows a
 * background drawable chosen by position alone: home_bg_1 for page 0 and home_bg_2 for every other
 * page, loaded by Glide with fit-center scaling. renewItems swaps in a new list while addItem and
 * deleteItem change the current one, and each calls notifyDataSetChanged so the slider redraws its
 * pages.
 */
package add.audio.addaudiotovideo.other;

import add.audio.addaudiotovideo.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter_Home
        extends SliderViewAdapter<SliderAdapter_Home.SliderAdapterVHHome> {

    private Context context;
    /**
     * Starts empty, so getCount is 0 before renewItems. renewItems keeps the caller's list itself,
     * so later add and delete calls change that same list.
     */
    private List<SliderItem_Home> mSliderItemHomes = new ArrayList<>();

    public SliderAdapter_Home(Context context) {
        this.context = context;
    }

    public void renewItems(List<SliderItem_Home> sliderItems) {
        this.mSliderItemHomes = sliderItems;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException from List.remove.
        this.mSliderItemHomes.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItem_Home sliderItemHome) {
        this.mSliderItemHomes.add(sliderItemHome);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVHHome onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVHHome(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_slider, null));
    }

    @Override
    public void onBindViewHolder(final SliderAdapterVHHome viewHolder, int position) {
        final SliderItem_Home sliderItemHome = mSliderItemHomes.get(position);

        // Example: with three items, page 0 gets home_bg_1 and pages 1 and 2 get home_bg_2.
        switch (position) {
            case 0: {
                Glide.with(viewHolder.itemView)
                        .load(R.drawable.home_bg_1)
                        .fitCenter()
                        .into(viewHolder.imageViewBackground);
                break;
            }
            default:
                Glide.with(viewHolder.itemView)
                        .load(R.drawable.home_bg_2)
                        .fitCenter()
                        .into(viewHolder.imageViewBackground);
        }

    }

    @Override
    public int getCount() {
        return mSliderItemHomes.size();
    }

    class SliderAdapterVHHome extends ViewHolder {
        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;

        public SliderAdapterVHHome(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            this.itemView = itemView;
        }
    }
}
