package app.listing;

import app.common.DialogHelper;
import app.common.PrefsHelper;
import app.common.PreferenceKeys;
import app.binding.ProductItemBinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.dataobject.Product;
import com.driver.enterprise.dataobject.ShoppingCart;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;

import kotlin.text.StringsKt;

import java.util.List;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private final List<Product> products;
    private final ShoppingCart shoppingCart;
    private DialogHelper formatter; // formats the prices
    private final Context context; // the object that holds the current component's environment and theme


    /**
     * The list is kept by reference. The cast from List<? extends Product> holds because the
     * adapter only reads from it.
     */
    public ProductAdapter(List<? extends Product> productList, Context context, ShoppingCart shoppingCart) {
        super();
        this.products = (List<Product>) productList;
        this.context = context;
        this.shoppingCart = shoppingCart;

        this.formatter = new DialogHelper(context);
        context.getSharedPreferences("shopping_cart_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Static accessor the view holder uses to reach the price formatter.
     */
    public static DialogHelper getFormatter(ProductAdapter adapter) {
        return adapter.formatter;
    }


    private final void loadImage(String imgUrl, ImageView imageView) {
        Glide.with(imageView.getContext()).load(imgUrl).listener(new ProductAdapter.ProductImageCallback(imageView)).into(imageView);
    }

    public Context getContext() {
        return this.context; // returns the context
    }

    public List<Product> getProducts() {
        return this.products; // returns the product list
    }

    public ShoppingCart getShoppingCart() {
        return this.shoppingCart; // returns the shopping cart
    }




    // Listener for the result of a product image load
    private static final class ProductImageCallback implements RequestListener<Drawable> {

        public ProductImageCallback(ImageView imageView) {
            this.imageView = imageView;}

        final ImageView imageView;

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            imageView.setVisibility(View.GONE); // the view is hidden when the load fails
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(ProductAdapter.ProductViewHolder holder, int position) {
        holder.bind(this.products.get(position)); // binds the holder
    }

    @Override
    public int getItemCount() {
        return this.products.size(); // returns the number of items held
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProductItemBinding binding = ProductItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ProductAdapter.ProductViewHolder(binding);
    }



    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ProductItemBinding binding;
        private final QuantityWatcher quantityWatcher = new QuantityWatcher(ProductAdapter.this, this);

        public ProductViewHolder(ProductItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }

        // Watches the text and sets the quantity
        private final class QuantityWatcher implements TextWatcher {
            final ProductViewHolder holder;
            final ProductAdapter adapter;

            QuantityWatcher(ProductAdapter adapter, ProductViewHolder holder) {
                this.adapter = adapter;
                this.holder = holder;
            }

            // Observes the text as it changes
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * This runs on every edit, so the cart is rewritten on each keystroke.
             */
            public void afterTextChanged(Editable s) {
                int quantity;
                Product product;
                // Empty or blank text counts as quantity 0.
                if (s != null && !StringsKt.isBlank(s)) {
                    // Any other text must parse as an int; a number too large for one is ignored.
                    try {
                        quantity = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                } else {
                    quantity = 0;
                }

                // Updates the quantity of the product at the current position
                product = adapter.getProducts().get(this.holder.getAdapterPosition());
                // The row is looked up by its position at edit time, so the edit lands on the item
                // shown now.
                product.setQuantity(quantity); // sets the quantity
                String id = adapter.getProducts().get(this.holder.getAdapterPosition()).getPid();
                // The stored cart is read again: another screen may have changed or emptied it.
                ShoppingCart cart = PrefsHelper.getObject(adapter.getContext(), PreferenceKeys.shoppingCartKey, ShoppingCart.class);
                if (cart == null)
                    cart = new ShoppingCart();
                if (quantity == 0) {
                    // The cart is keyed by pid, so each product has at most one entry.
                    cart.getProducts().remove(id); // removed when the quantity is 0

                } else {
                    // The cart stores the same Product object as the list.
                    cart.getProducts().put(id, adapter.getProducts().get(this.holder.getAdapterPosition())); // added when there is a quantity
                }

                PrefsHelper.remove(adapter.getContext(), PreferenceKeys.shoppingCartKey); // removes the cart
                // The whole cart is stored under one key, replacing the copy just removed.
                PrefsHelper.putObject(adapter.getContext(), PreferenceKeys.shoppingCartKey, cart); // and stores it again
            }
        }



            // Binds the holder
        public void bind (final Product product){
            ProductItemBinding itemBinding = this.binding;
            itemBinding.quantity.removeTextChangedListener(quantityWatcher);
            // A null quantity shows as empty text, which the watcher reads back as 0.
            itemBinding.quantity.setText(
                    (product.getQuantity() != null) ? String.valueOf(product.getQuantity()) : "");
            // A null price is formatted as "0"; the result is prefixed with "$".
            itemBinding.price.setText("$" + getFormatter(ProductAdapter.this).formatAmount(product.getPrice() != null ? product.getPrice() : "0"));
            itemBinding.productName.setText(product.getName());
            CharSequence description = product.getDescription();
            if (description == null || description.length() == 0) {
                itemBinding.description.setVisibility(View.GONE);
            } else {
                itemBinding.description.setVisibility(View.VISIBLE);
                itemBinding.description.setText((product.getDescription() != null) ? product.getDescription() : "");
            }

            // The holder's one watcher is detached while the quantity is filled in and attached again
            // here, so setting the stored value does not trigger it.
            itemBinding.quantity.addTextChangedListener(quantityWatcher);
            CharSequence imageUrl = product.getImageUrl();
            if (!(imageUrl == null || StringsKt.isBlank(imageUrl))) {

                // Loads the image when there is an image URL
                String productUrl = product.getImageUrl();
                ImageView imageView = itemBinding.productImage;
                imageView.setVisibility(View.VISIBLE);
                loadImage(productUrl, imageView);
            } else {
                itemBinding.productImage.setVisibility(View.GONE); // hidden when there is no image URL
            }
        }
    }
}
