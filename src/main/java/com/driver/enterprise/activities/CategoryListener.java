/*
 * Adapts `CategoriesActivity` into a one-argument Kotlin function that the category adapter can
 * call. Invoking it casts the argument to `Category` and opens the products screen for it.
 */
package com.driver.enterprise.activities;

import com.driver.enterprise.dataobject.Category;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

final class CategoryListener extends FunctionReference implements Function1 {
   CategoryListener(Object activity) {
      // The arguments declare arity 1, with the activity as the bound receiver that
      // `onCategorySelected` casts back.
      super(1, activity, CategoriesActivity.class, "listener", "listener(Lcom/driver/enterprise/dataobject/Category;)V", 0);
   }

   @Override
   public Object invoke(Object item) {
      // An argument that is not a `Category` throws `ClassCastException` here. The function always
      // returns `Unit`.
      this.onCategorySelected((Category)item);
      return Unit.INSTANCE;
   }

   public final void onCategorySelected(Category category) {
      // A null category throws before the activity is reached.
      Intrinsics.checkNotNullParameter(category, "p0");
      ((CategoriesActivity)this.receiver).openProductsActivity(category);
   }
}
