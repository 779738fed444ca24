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
    private DialogHelper formatter; // 가격 형식 변환에 사용
    private final Context context; // context 는 해당 현재 컴포넌트의 실행환경 또는 테마 정보를 가지고 있는 객체입니다.


    /**
     * The list is kept by reference. The cast from List<? extends Product> holds because the
     * adapter only reads from it.
     */
    public ProductAdapter(List<? extends Product> productList, Context context, ShoppingCart shoppingCart) {
        super();
        this.products = (List<Product>) productList;
        this.context = context;
        this.shoppingCart = shoppingCart;

        DialogHelper formatter1 = new DialogHelper(context);
        this.formatter =formatter1;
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
        return this.context; // 컨텍스트 반환
    }

    public List<Product> getProducts() {
        return this.products; // 프로덕트 리스트 반환
    }

    public ShoppingCart getShoppingCart() {
        return this.shoppingCart; // 장바구니 반환
    }




    // 상품 이미지 로드 결과 리스너
    private static final class ProductImageCallback implements RequestListener<Drawable> {

        public ProductImageCallback(ImageView imageView) {
            this.imageView = imageView;}

        final ImageView imageView;

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            imageView.setVisibility(View.GONE); // 로드 실패 시 뷰 사라짐
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(ProductAdapter.ProductViewHolder holder, int position) {
        holder.bind(this.products.get(position)); // 홀더 바인딩
    }

    @Override
    public int getItemCount() {
        return this.products.size(); // 가진 오브젝트(아이템) 갯수 반환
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

        // 텍스트 관찰 및 수량 조절 부분
        private final class QuantityWatcher implements TextWatcher {
            final ProductViewHolder holder;
            final ProductAdapter adapter;

            QuantityWatcher(ProductAdapter adapter, ProductViewHolder holder) {
                this.adapter = adapter;
                this.holder = holder;
            }

            // 변화가 생기면, 변화할 때의 문자열 변화 부분 관찰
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

                // 현재 위치의 상품 수량 갱신
                product = adapter.getProducts().get(this.holder.getAdapterPosition());
                // The row is looked up by its position at edit time, so the edit lands on the item
                // shown now.
                product.setQuantity(quantity); // 수량 설정
                String id = adapter.getProducts().get(this.holder.getAdapterPosition()).getPid();
                // The stored cart is read again: another screen may have changed or emptied it.
                ShoppingCart cart = PrefsHelper.getObject(adapter.getContext(), PreferenceKeys.shoppingCartKey, ShoppingCart.class);
                if (cart == null)
                    cart = new ShoppingCart();
                if (quantity == 0) {
                    // The cart is keyed by pid, so each product has at most one entry.
                    cart.getProducts().remove(id); // 수량이 0이면 삭제

                } else {
                    // The cart stores the same Product object as the list.
                    cart.getProducts().put(id, adapter.getProducts().get(this.holder.getAdapterPosition())); // 수량이 있으면 등록
                }

                PrefsHelper.remove(adapter.getContext(), PreferenceKeys.shoppingCartKey); // 카트 지우고
                // The whole cart is stored under one key, replacing the copy just removed.
                PrefsHelper.putObject(adapter.getContext(), PreferenceKeys.shoppingCartKey, cart); // 다시 카트 저장
            }
        }



            // 홀더 바인딩 함수
        public void bind (final Product products){
            ProductItemBinding itemBinding = this.binding;
            itemBinding.quantity.removeTextChangedListener(quantityWatcher);
            // A null quantity shows as empty text, which the watcher reads back as 0.
            itemBinding.quantity.setText(
                    (products.getQuantity() != null) ? String.valueOf(products.getQuantity()) : "");
            // A null price is formatted as "0"; the result is prefixed with "$".
            itemBinding.price.setText("$" + getFormatter(ProductAdapter.this).formatAmount(products.getPrice() != null ? products.getPrice() : "0"));
            itemBinding.productName.setText(products.getName());
            CharSequence description = products.getDescription();
            if (description == null || description.length() == 0) {
                itemBinding.description.setVisibility(View.GONE);
            } else {
                itemBinding.description.setVisibility(View.VISIBLE);
                itemBinding.description.setText((products.getDescription() != null) ? products.getDescription() : "");
            }

            // The holder's one watcher is detached while the quantity is filled in and attached again
            // here, so setting the stored value does not trigger it.
            itemBinding.quantity.addTextChangedListener(quantityWatcher);
            CharSequence imageUrl = products.getImageUrl();
            if (!(imageUrl == null || StringsKt.isBlank(imageUrl))) {

                // 이미지 URL이 있으면 이미지 로드
                String productUrl = products.getImageUrl();
                ImageView imageView = itemBinding.productImage;
                imageView.setVisibility(View.VISIBLE);
                loadImage(productUrl, imageView);
            } else {
                itemBinding.productImage.setVisibility(View.GONE); // 이미지 URL이 없으면 숨김
            }
        }
    }
}
