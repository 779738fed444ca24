/*
 * Shows categories in a RecyclerView: each row is inflated from CategoryItemBinding, and bind
 * fills in the category's name and image. Images load through Glide with a listener that shows a
 * fallback icon on failure and makes the view visible on success. A click reads the row's current
 * adapter position and passes that category to the listener given to the constructor. The list is
 * stored by reference, so getItemCount and onBindViewHolder see the caller's later changes to it.
 */
package app.listing;

import app.binding.CategoryItemBinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Category;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * Adapter for a list of categories.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private final Context context;
    /**
     * getItemCount, onBindViewHolder and click handling all index this same list.
     */
    private final List<Category> categories;
    private final Function1<Category, Unit> listener;


    public CategoryAdapter(List<Category> itemList, Context context, Function1<? super Category, Unit> listener) {
        super();
        this.categories = itemList;
        this.context  = context;
        // The unchecked cast drops the wildcard. A function that accepts any supertype of Category
        // can always be invoked with a Category.
        this.listener  = (Function1<Category, Unit>) listener;
    }



    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
        holder.bind(this.categories.get(position));
    }


    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved.
        CategoryItemBinding binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CategoryAdapter.CategoryViewHolder(binding);
    }



    /** Handles image load results for a category item. */
    private static final class CategoryImageCallback implements RequestListener<Drawable> {

        final ImageView imageView;

        /**
         * Create {@link CategoryImageCallback}.
         *
         * @param imageView The {@link ImageView} used by image loader.
         */
        CategoryImageCallback(ImageView imageView) {
            this.imageView = imageView;
        }

        /** On load failure, shows the fallback icon. */
        @Override
        public boolean onLoadFailed(
                GlideException exception,
                Object model,
                Target<Drawable> target,
                boolean isFirstResource)
        {

            // Returning true tells Glide the failure is handled, so Glide does not apply its own
            // error handling to the target.
            this.imageView.setImageResource(R.drawable.ic_gotta_aqua_blanco_toolbar);
            return true;

        }

        /** When the image is ready, makes the view visible. */
        @Override
        public boolean onResourceReady(
                Drawable resource,
                Object model,
                Target<Drawable> target,
                DataSource dataSource,
                boolean isFirstResource)
        {

            // Returning false lets Glide still set the drawable on the view.
            imageView.setVisibility(View.VISIBLE);
            return false;
        }


    }

    public final List<Category> getCategories() {
        return this.categories; }

    public final Function1<Category, Unit> getListener() {
        return this.listener; }


    /**
     * Static entry point used by the view holder; it forwards to the adapter's private bindImage.
     */
    public static void loadImage(CategoryAdapter adapter, String imageUrl, ImageView imageView) {
        adapter.bindImage(imageUrl, imageView);
    }

    private void bindImage(String imageUrl, ImageView imageView) {
        // Glide ties the request to the view context's lifecycle. into(imageView) cancels any
        // earlier request on the same view, so a recycled row does not get a stale image.
        Glide.with(imageView.getContext()).load(imageUrl).listener(new CategoryImageCallback(imageView)).into(imageView);
    }


            /**
     * View holder will keep references to each item's layout.
     *
     **/
public final class CategoryViewHolder extends RecyclerView.ViewHolder{
        private final CategoryItemBinding binding;

        /**
         * Create a {@link RecyclerView.ViewHolder}.
         *
         * @param binding The {@link CategoryItemBinding} used.
         */

    public CategoryViewHolder(CategoryItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Binds a category to this item's views.
     */

    public final void bind(final Category category){
        CategoryItemBinding itemBinding = this.binding;
        itemBinding.categoryName.setText(category.getName());
        String imgUrl = category.getImageUrl();
        // A load is requested only for a non-null URL that is not blank; otherwise any earlier
        // load is cleared and the fallback icon shown.
        if(imgUrl != null && !StringsKt.isBlank(imgUrl)){
            CategoryAdapter adapter = CategoryAdapter.this;
            ImageView imageView = itemBinding.categoryImage;
            loadImage(adapter, imgUrl, imageView);

        } else {
            // Clearing first stops a pending request from an earlier binding of this recycled row
            // from replacing the fallback icon.
            Glide.with(itemBinding.categoryImage.getContext()).clear(itemBinding.categoryImage);
            itemBinding.categoryImage.setImageResource(R.drawable.ic_gotta_aqua_blanco_toolbar);
        }

        View view = itemBinding.getRoot();
        CategoryAdapter adapter = CategoryAdapter.this;
        CategoryViewHolder holder = this;
        // The listener is set again on each bind. It reads the position at click time instead of
        // capturing it, so it still picks the right item after rows move.
        view.setOnClickListener(v -> onItemClicked(adapter, holder, v));

    }

    // Passes the clicked category to the listener.
    private void onItemClicked(CategoryAdapter adapter, CategoryViewHolder holder, View view) {
        // NO_POSITION (-1) occurs when the row has been removed or the data changed before layout
        // ran. Without this check, get(-1) would throw IndexOutOfBoundsException.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        adapter.getListener().invoke(adapter.getCategories().get(holder.getAdapterPosition()));
    }

    }



}
