/*
 * Collects the app's dialog, session, formatting and broadcast helpers around one Context. The
 * dialog methods keep at most one progress dialog and one spinner dialog by hiding any previous
 * one before building a new one. Info, confirmation and payment dialogs are recorded in
 * currentDialog so a caller can close the last one. Session reads go through PrefsHelper with keys
 * from PreferenceKeys, and any read failure counts as no session. Formatting helpers return their
 * input unchanged on bad data instead of throwing, and the static broadcast methods pack location
 * settings under the private action and extra names.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PaymentDetailAdapter;

import com.driver.enterprise.R;
import com.driver.enterprise.dataobject.Discount;
import com.driver.enterprise.dataobject.ExtraCost;
import com.driver.enterprise.dataobject.OrderResponse;
import com.driver.enterprise.dataobject.PaymentDetailItem;
import com.driver.enterprise.dataobject.ResponseTanks;
import com.driver.enterprise.dataobject.Tax;
import com.driver.enterprise.dataobject.Token;
import com.driver.enterprise.login.presentation.view.LoginActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import validation.EmailValidator;

/**
 * App-wide UI and session helper: progress, toast, info and confirmation dialogs, logout, the
 * stored token and location, amount and date formatting, network and language checks, and the
 * local broadcasts that ForegroundLocationService listens to.
 */
public class DialogHelper {

    /**
     * Local broadcast action and extras read by ForegroundLocationService's receiver.
     */
    private static final String intervalAction = "intervalReceiver";
    /**
     * Every broadcast carries interval and min_distance; only sendDestinationBroadcast adds the
     * two destination extras and order_pid, so their absence marks an interval-only update.
     */
    private static final String intervalExtra = "interval";
    private static final String minDistanceExtra = "min_distance";
    private static final String destinationLatitudeExtra = "destination_latitude";
    private static final String destinationLongitudeExtra = "destination_longitude";
    /**
     * Its value, order_pid, differs from AppConstants.orderPidExtra, which is orderPid, so the two
     * keys are not interchangeable.
     */
    private static final String orderPidExtra = "order_pid";

    /**
     * Preference keys that belong to the signed-in driver. logout removes them; device data
     * (FCM token, saved places, last location) stays.
     */
    private static final String[] sessionKeys = {
            PreferenceKeys.accessTokenKey, PreferenceKeys.userKey, PreferenceKeys.companyPidKey,
            PreferenceKeys.shoppingCartKey, PreferenceKeys.chatConversationAdminKey,
            PreferenceKeys.lastMessageDateKey, PreferenceKeys.isInRouteKey};

    /**
     * getToken and getDriverId use it, and so does logout when it gets no activity; most other
     * methods take their own Context argument instead.
     */
    private final Context context;

    /**
     * The info or confirmation dialog shown last.
     */
    public Dialog currentDialog;

    /**
     * Non-null only while a progress dialog from showProgress may be on screen; hideProgress
     * dismisses it and resets it to null.
     */
    private Dialog progressDialog;

    /**
     * Same lifecycle as progressDialog, for showLoading and hideLoading.
     */
    private Dialog loadingDialog;

    public DialogHelper(Context context) {
        this.context = context;
    }

    // ---- progress, toast and dialogs ----

    /**
     * Shows a non-cancelable progress dialog with the given text, replacing one already shown.
     */
    public void showProgress(Context context, String text) {
        // Dismissing the previous dialog first means a second call replaces the first instead of
        // leaving it on screen with no reference.
        hideProgress();
        // Showing a window over a finishing activity can fail with a bad window token, so nothing
        // is shown and progressDialog stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progressdialog);
        // custom_progressdialog must contain progress_text; without it findViewById returns null
        // and setText throws.
        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        progressText.setText(text);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches cannot close it, so hideProgress is the only way out.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        dismiss(progressDialog);
        // Resetting to null makes a repeated hideProgress a no-op.
        progressDialog = null;
    }

    private static void dismiss(Dialog dialog) {
        // A dialog never shown or already dismissed is skipped.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window went away with its activity
            }
        }
    }

    /**
     * Spinner made of the given drawable turning in place, until hideLoading.
     */
    public void showLoading(Context context, int drawableRes) {
        // As in showProgress, the old spinner is dismissed before a new one is built.
        hideLoading();
        ImageView spinner = new ImageView(context);
        spinner.setImageResource(drawableRes);
        // Pivots of 0.5 relative to the view's own size turn the image about its centre. With 1000
        // ms per turn, endless repeats and a linear interpolator, it spins at a steady one turn
        // per second.
        RotateAnimation rotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(spinner);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        spinner.startAnimation(rotation);
    }

    public void hideLoading() {
        dismiss(loadingDialog);
        loadingDialog = null;
    }

    public void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Layout dialog_info; the title shows only when not empty. Accept closes the dialog.
     */
    public void showInfoDialog(Context context, String title, String message) {
        showInfo(context, title, message, false);
    }

    /**
     * Same as showInfoDialog with the activity as context; only the argument order differs.
     */
    public void showTitledInfoDialog(String title, String message, Activity activity) {
        showInfo(activity, title, message, false);
    }

    /**
     * As showInfoDialog, but accept also finishes the activity.
     */
    public void showInfoDialogAndFinish(String title, String message, Activity activity) {
        showInfo(activity, title, message, true);
    }

    private void showInfo(final Context context, String title, String message, final boolean finish) {
        View dialogView = View.inflate(context, R.layout.dialog_info, null);
        final Dialog dialog = createDialog(context, dialogView, title, message);
        // The dialog is dismissed before finish, so its window closes while the activity is still
        // alive. The cast to Activity holds because finish is true only from
        // showInfoDialogAndFinish, which takes an Activity.
        dialogView.findViewById(R.id.accept_button).setOnClickListener(v -> {
            dialog.dismiss();
            if (finish)
                ((Activity) context).finish();
        });
        dialog.show();
    }

    /**
     * Layout dialog_confirmation. Accept hands the click to onConfirm, which closes currentDialog
     * when it needs to; cancel closes the dialog.
     */
    public void showConfirmationDialog(String title, String message, Activity activity, View.OnClickListener onConfirm) {
        View dialogView = View.inflate(activity, R.layout.dialog_confirmation, null);
        final Dialog dialog = createDialog(activity, dialogView, title, message);
        // createDialog has just set currentDialog to this dialog, so onConfirm can close it
        // through currentDialog unless another dialog is created first. The listener receives the
        // accept button as its view.
        dialogView.findViewById(R.id.accept_button).setOnClickListener(onConfirm);
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Non-cancelable dialog on a layout with title and info texts; the title shows only when not
     * empty. Becomes currentDialog.
     */
    private Dialog createDialog(Context context, View dialogView, String title, String message) {
        TextView titleText = dialogView.findViewById(R.id.title);
        TextView infoText = dialogView.findViewById(R.id.info);
        titleText.setText(title);
        // TextUtils.isEmpty covers both null and "", so either one hides the title row.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        infoText.setText(message);

        Dialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel off, only the layout's buttons close the dialog.
        dialog.setCancelable(false);
        // Each call overwrites the reference, so currentDialog points to the newest dialog created
        // here; the previous one is not dismissed by this.
        currentDialog = dialog;
        return dialog;
    }

    /**
     * Price breakdown of an order: subtotal, extra costs, taxes shown to the driver, discounts,
     * shipping and total. Deleted entries are left out; subtotal and total only for a priced order.
     */
    public void showPaymentDetail(String title, Activity activity, OrderResponse order) {
        String symbol = getCurrencySymbol(activity);
        List<PaymentDetailItem> items = new ArrayList<>();
        // Each list may be null, in which case its section is skipped.
        if (order.getExtraCosts() != null)
            for (ExtraCost extraCost : order.getExtraCosts()) {
                // The Boolean flags may be null, and null counts as not deleted.
                if (extraCost.getDelete() != null && extraCost.getDelete())
                    continue;
                // For example, cost 12.5 with symbol $ gives "$12.50".
                String value = symbol + formatAmount(String.valueOf(extraCost.getCost()));
                if (extraCost.getPercentage() != null && extraCost.getPercentage() > 0)
                    value += " (" + extraCost.getPercentage() * 100 + "%)";
                PaymentDetailItem item = paymentItem(extraCost.getName(), value);
                // setIncluidoEnSubtotal follows shouldBeADiscount, with null read as false.
                item.setIncluidoEnSubtotal(extraCost.getShouldBeADiscount() != null && extraCost.getShouldBeADiscount());
                items.add(item);
            }
        if (order.getTaxes() != null)
            for (Tax tax : order.getTaxes()) {
                // A tax is listed only when it is not deleted and shouldDisplayToDriver is
                // explicitly true; null counts as hidden.
                if ((tax.getDelete() != null && tax.getDelete()) || tax.getShouldDisplayToDriver() == null || !tax.getShouldDisplayToDriver())
                    continue;
                PaymentDetailItem item = paymentItem(tax.getName(), symbol + formatAmount(String.valueOf(tax.getTotal())) + " (" + tax.getPercentage() * 100 + "%)");
                item.setIncluidoEnSubtotal(tax.getShouldBeADiscount() != null && tax.getShouldBeADiscount());
                items.add(item);
            }
        if (order.getDiscounts() != null)
            for (Discount discount : order.getDiscounts()) {
                if (discount.getDelete() != null && discount.getDelete())
                    continue;
                // Discounts carry a leading minus, so 3 with symbol $ shows as "-$3.00".
                String value = "-" + symbol + formatAmount(String.valueOf(discount.getDiscount()));
                if (discount.getPercentage() != null && discount.getPercentage() > 0)
                    value += " (" + discount.getPercentage() * 100 + "%)";
                items.add(paymentItem(discount.getName(), value));
            }
        // The shipping line appears whenever priceByKm is set, even when it is zero.
        if (order.getPriceByKm() != null)
            items.add(paymentItem("Costo de envío", symbol + formatAmount(String.valueOf(order.getPriceByKm()))));
        // A totalCost of exactly 0 leaves out both subtotal and total. Otherwise subtotal is
        // inserted at index 0 to lead the list, and total is appended last.
        if (order.getTotalCost() != 0) {
            items.add(0, paymentItem("Subtotal", symbol + formatAmount(String.valueOf(order.getSubTotal()))));
            PaymentDetailItem total = paymentItem("Total", symbol + formatAmount(String.valueOf(order.getTotalCost())));
            total.setTotal(true);
            boolean gas = false;
            if (order.getDescription() != null)
                for (ResponseTanks tank : order.getDescription()) {
                    // The break means only the first tank decides; an empty or null description
                    // leaves gas false.
                    gas = tank.getProduct().getProductType().getType().toLowerCase().equals(ApiConfig.gasType);
                    break;
                }
            total.setGas(gas);
            items.add(total);
        }

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter receives the items in list order: subtotal, extra costs, taxes, discounts,
        // shipping, total.
        list.setAdapter(new PaymentDetailAdapter(items));
        currentDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(list)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        currentDialog.show();
    }

    private static PaymentDetailItem paymentItem(String title, String value) {
        PaymentDetailItem item = new PaymentDetailItem();
        item.setTitle(title);
        item.setValue(value);
        return item;
    }

    // ---- session ----

    /**
     * The stored session token, or null when none is stored or it cannot be read.
     */
    public Token getToken() {
        try {
            // Any exception, such as an unreadable stored value, gives null, the same as having no
            // session.
            return PrefsHelper.getObject(context, PreferenceKeys.accessTokenKey, Token.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bearer token of the stored session, or null without a session.
     */
    public String getAccessToken() {
        Token token = getToken();
        return token != null ? token.getToken() : null;
    }

    /**
     * Pid of the signed-in driver, or null without a session.
     */
    public String getDriverId() {
        Token token = getToken();
        // A token without a person also yields null.
        return token != null && token.getPerson() != null ? token.getPerson().getPid() : null;
    }

    /**
     * The last location ForegroundLocationService stored, or 0,0 before the first fix.
     */
    public LatLng getSavedLocation(Context context) {
        LatLng latLng = null;
        try {
            latLng = PrefsHelper.getObject(context, PreferenceKeys.currentLocationKey, LatLng.class);
        } catch (Exception e) {
            // unreadable value, treated as none
        }
        return latLng != null ? latLng : new LatLng(0, 0);
    }

    /**
     * Clears the stored session and opens the login screen as a new task, closing this one. A
     * fragment that lost its activity (null) only clears the session.
     */
    public void logout(Activity activity) {
        // With a null activity the held context is used, so the session is still cleared.
        for (String key : sessionKeys)
            PrefsHelper.remove(activity != null ? activity : context, key);
        if (activity == null)
            return;
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from login cannot return to a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * True once the order's package was scanned as received.
     */
    public boolean hasServiceReceived(OrderResponse order) {
        // A null received flag counts as not received.
        return order.getReceived() != null && order.getReceived();
    }

    /**
     * The application id this app identifies itself with to the server.
     */
    public String getAppOrigin(Context context) {
        return context.getString(R.string.application_id);
    }

    // ---- checks and formats ----

    public boolean isValidEmail(String email) {
        // Null is rejected before the validator sees it.
        return email != null && EmailValidator.INSTANCE.isValid(email);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as offline.
        if (connectivityManager == null)
            return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null info, also offline; isConnected is false while a network is
        // still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Language code of the app's current locale, for example "es".
     */
    public String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Symbol of the currency of the app's current locale; "$" when the locale names no country.
     */
    public String getCurrencySymbol(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        try {
            return Currency.getInstance(locale).getSymbol(locale);
        } catch (IllegalArgumentException | NullPointerException e) {
            return "$";
        }
    }

    /**
     * Two decimals with thousands separators, for example "1234.5" gives "1,234.50". Text that is
     * not a number is returned as given.
     */
    public String formatAmount(String amount) {
        try {
            // US symbols fix ',' for grouping and '.' for decimals on every device; for example,
            // "1000" gives "1,000.00" and "0.5" gives "0.50".
            return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US))
                    .format(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException e) {
            // parseDouble throws NullPointerException on null, so null comes back as null.
            return amount;
        }
    }

    /**
     * Rewrites a date from one pattern to another; a value that does not parse is returned as
     * given.
     */
    public String convertDate(String value, String inputFormat, String outputFormat) {
        try {
            // Both patterns use the device locale, so month and day names are read and written in
            // its language. A parse failure, a bad pattern or a null value returns the input.
            return new SimpleDateFormat(outputFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Label of a time unit sent by the server ("seconds", "mins", "hours", "days"...); unknown
     * units are returned as given.
     */
    public String getTimeUnitLabel(String unit, Context context) {
        if (unit == null)
            return "";
        // Locale.ROOT keeps lower-casing independent of the device language, and trim lets " Hours
        // " match as "hours".
        String u = unit.trim().toLowerCase(Locale.ROOT);
        // Only the first letter is tested, so "sec", "seconds" and "s" all map to seconds, and
        // "min" and "mins" to minutes.
        if (u.startsWith("s"))
            return context.getString(R.string.time_unit_seconds);
        if (u.startsWith("m"))
            return context.getString(R.string.time_unit_minutes);
        if (u.startsWith("h"))
            return context.getString(R.string.time_unit_hours);
        if (u.startsWith("d"))
            return context.getString(R.string.time_unit_days);
        // The unit is returned untrimmed and in its original case.
        return unit;
    }

    // ---- images ----

    /**
     * Shows a Base64 image (with or without a "data:...;base64," prefix) as a circle.
     */
    public void loadBase64Image(Context context, ImageView imageView, String base64) {
        if (TextUtils.isEmpty(base64))
            return;
        try {
            // Without a comma, indexOf returns -1, so substring starts at 0 and the whole string
            // is decoded. With a data prefix, only the text after the first comma is decoded.
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray returns null for bytes that are not an image, and the view then
            // keeps its image.
            if (bitmap == null)
                return;
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            drawable.setCircular(true);
            imageView.setImageDrawable(drawable);
        } catch (IllegalArgumentException e) {
            // not Base64; the view keeps its image
        }
    }

    /**
     * Downloads the image at url and shows it as a circle.
     */
    public static void loadCircularImage(Context context, String url, ImageView imageView) {
        // A null or empty url starts no task and leaves the view as it is.
        if (!TextUtils.isEmpty(url))
            new ImageLoadTask(imageView, context).execute(url);
    }

    /**
     * Multipart image part for an upload; null (no part) without a file.
     */
    public static MultipartBody.Part createImagePart(String name, File file) {
        if (file == null)
            return null;
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    // ---- broadcasts to ForegroundLocationService ----

    /**
     * New location interval and minimum distance; the service drops any destination.
     */
    public static void sendIntervalBroadcast(Context context, int interval, int minDistance) {
        Intent intent = new Intent(intervalAction);
        intent.putExtra(intervalExtra, interval);
        intent.putExtra(minDistanceExtra, minDistance);
        // LocalBroadcastManager delivers only inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * New interval and minimum distance with the destination of the order on route.
     */
    public static void sendDestinationBroadcast(Context context, int interval, int minDistance, LatLng destination, String orderPid) {
        Intent intent = new Intent(intervalAction);
        intent.putExtra(intervalExtra, interval);
        intent.putExtra(minDistanceExtra, minDistance);
        // destination must not be null; reading its latitude would throw NullPointerException.
        intent.putExtra(destinationLatitudeExtra, destination.latitude);
        intent.putExtra(destinationLongitudeExtra, destination.longitude);
        intent.putExtra(orderPidExtra, orderPid);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
